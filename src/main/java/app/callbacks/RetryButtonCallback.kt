package app.callbacks

import com.cyriro.android.R

/**
 * A merged dialog-button callback of which the code names one kind, 19: the quiz-submit retry
 * dialog's. A tap on its retry button runs [action], a tap on cancel only closes the dialog.
 */
class RetryButtonCallback(
    @JvmField val kind: Int,
    @JvmField val action: Any?
) : (Int) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(buttonId: Int) {
        if (buttonId == R.id.quiz_load_error_dialog_retry) (action as () -> Unit).invoke()
    }
}
