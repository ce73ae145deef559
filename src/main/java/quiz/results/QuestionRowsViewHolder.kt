package quiz.results

import androidx.recyclerview.widget.RecyclerView

/** One results tab's page: the list of that tab's question rows. */
class QuestionRowsViewHolder(view: RecyclerView) : RecyclerView.ViewHolder(view)
