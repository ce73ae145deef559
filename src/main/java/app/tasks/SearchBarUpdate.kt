/*
 * Runs view work after a bind, and every kind but 14 does nothing.
 */
package app.tasks

import com.google.android.material.textfield.TextInputEditText
import quiz.results.SearchBarViewHolder
import quiz.results.SearchFilterRow

/**
 * Work posted to a view after a bind; [kind] picks it. 14: the search field of [holder] keeps its
 * cursor at the end of its text, so typing continues after what the row restored.
 */
class SearchBarUpdate(private val holder: Any, private val kind: Int, private val row: Any) : Runnable {
    override fun run() {
        when (kind) {
            14 -> {
                // The holder must be a SearchBarViewHolder whose binding's fifth view is a
                // TextInputEditText, or the casts throw.
                val field = (holder as SearchBarViewHolder).binding.fifth as TextInputEditText
                // Empty or null text puts the cursor at 0.
                field.setSelection(field.text?.length ?: 0)
            }
        }
    }
}
