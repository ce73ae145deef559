/*
 * Holder for the search empty state; its binding root must be a LinearLayout.
 */
package quiz.results

import android.widget.LinearLayout
import app.dispatch6.SingleViewBinding

class SearchEmptyStateViewHolder(val binding: SingleViewBinding)
  : QuestionListViewHolder(binding.root as LinearLayout)
