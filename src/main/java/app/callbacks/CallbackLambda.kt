package app.callbacks

import com.cyriro.android.R

/**
 * A merged dialog-button callback; [kind] picks the body. Kind 19 is the quiz-submit retry
 * dialog's: a tap on its retry button runs [action], a tap on cancel only closes the dialog.
 */
class CallbackLambda(
    @JvmField val kind: Int,
    @JvmField val action: Any?
) : (Int) -> Unit {

    init {
        require(kind == 19) { "No callback for kind $kind" }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(buttonId: Int) {
        if (buttonId == R.id.quiz_load_error_dialog_retry) (action as () -> Unit).invoke()
    }
}
