/*
 * Keeps a question row's binding plus top and bottom pixel paddings, read once per holder and
 * applied only to the first and last rows.
 */
package quiz.results

import android.widget.FrameLayout
import app.crashlytics.settings.LinkBinding
import com.cyriro.android.R

class QuestionRowViewHolder(val binding: LinkBinding) : QuestionListViewHolder(binding.root as FrameLayout) {
  val topPadding = itemView.resources.getDimensionPixelSize(R.dimen.dp_8)
  val bottomPadding = itemView.resources.getDimensionPixelSize(R.dimen.dp_16)
}
