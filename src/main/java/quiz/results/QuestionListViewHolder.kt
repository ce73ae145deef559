package quiz.results

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The base of the question list's row holders. */
abstract class QuestionListViewHolder(view: View) : RecyclerView.ViewHolder(view)
