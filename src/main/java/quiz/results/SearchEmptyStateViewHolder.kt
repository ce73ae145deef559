package quiz.results

import android.widget.LinearLayout
import app.dispatch6.SingleViewBinding as TakeQuizResources

/**
 * The root must be a LinearLayout. The adapter sets the title text on bind.
 */
class SearchEmptyStateViewHolder(val binding: TakeQuizResources)
  : QuestionListViewHolder(binding.root as LinearLayout)
