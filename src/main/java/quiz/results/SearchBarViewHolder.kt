/*
 * Wires the search row's views to callbacks once, when the holder is built. Edits to the search
 * field are reported as text, and taps on the button are reported as a retake request.
 */
package quiz.results

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.core.FourViewBinding
import com.cyriro.android.api.common.Subject
import com.google.android.material.textfield.TextInputEditText

/**
 * The search row of a question list. Its [binding] holds the root, the button, the bar's layout,
 * the result count and the search field (first to fifth). Typing reports the text; the button
 * reports a retake.
 */
class SearchBarViewHolder(
    val binding: FourViewBinding,
    private val onSearchTextChanged: (CharSequence) -> Unit,
    private val onRetakeQuizClick: () -> Unit,
    val onSubjectSelected: (Subject) -> Unit,
) : QuestionListViewHolder(binding.root) {

    /** Whether the field got its row's search text; the adapter writes it only once per holder. */
    var isTextInitialized = false

    /**
     * The listeners are attached once, in the constructor, so a recycled holder keeps reporting
     * through these same callbacks. The fifth and second binding views are cast to their concrete
     * types here.
     */
    init {
        (binding.fifth as TextInputEditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // Only the finished edit is reported, with an empty string when the Editable is null.
            // Setting the field's text from code also fires this watcher.
            override fun afterTextChanged(s: Editable?) = onSearchTextChanged(s ?: "")
        })
        (binding.second as View).setOnClickListener { onRetakeQuizClick() }
    }
}
