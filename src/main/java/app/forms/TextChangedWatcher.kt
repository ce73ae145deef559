/*
 * Adapts Android's TextWatcher to one callback that gets the field's whole text on every change.
 */
package app.forms

import android.text.Editable
import android.text.TextWatcher

/** Passes each new text of a field to [listener]; [kind] is 0 for this plain form. */
class TextChangedWatcher(
    private val listener: (CharSequence?) -> Unit,
    private val kind: Int,
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    /**
     * Only this hook forwards: the listener gets the full current text, not the changed range.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        listener(s)
    }

    override fun afterTextChanged(s: Editable?) = Unit
}
