/*
 * Forwards text changes to a callback, depending on kind.
 */
package app.input

/** A text callback; [kind] selects its form: 3 passes the text to [callback] as it is. */
class MessageChangeListener(
    private val kind: Int,
    private val callback: (CharSequence?) -> Unit,
) : (CharSequence?) -> Unit {

    override fun invoke(text: CharSequence?) {
        // Any kind other than 3 ignores the text and never calls the callback.
        when (kind) {
            3 -> callback(text)
        }
    }
}
