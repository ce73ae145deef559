package quiz.results

import android.widget.LinearLayout

/** A row with fixed content: nothing is bound into it. */
class SimpleViewHolder(view: LinearLayout) : QuestionListViewHolder(view)
