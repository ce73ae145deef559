/*
 * Holds an action-button row: the binding's primary view becomes the item view, and a click on its
 * secondary Button runs onClick.
 */
package quiz.results

import android.widget.Button
import android.widget.LinearLayout
import app.dispatch6.SingleViewBinding

class ActionButtonViewHolder(binding: SingleViewBinding,
                             private val onClick: () -> Unit)
  : QuestionListViewHolder(binding.primary as LinearLayout) {

  init {
    (binding.secondary as Button).setOnClickListener { onClick() }
  }
}
