/*
 * Serves as a quiz submission's error handler. From the Throwable it builds a two-button,
 * non-cancelable dialog in the submitter's current activity, and it wires the dialog's click
 * callback to an ActionLambda of kind 6 that holds the submitter and the quiz. owner must be a
 * QuizSubmitter and payload a Quiz, or the casts throw.
 */
package app.quiz

import android.os.Bundle
import app.actions.ActionLambda
import app.callbacks.RetryButtonCallback
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.base.SimpleDialogFragment

/**
 * A failed quiz submission's retry dialog: MultiCaseLambda's kind 26 on its own, as QuizSubmitter
 * names it with itself as [owner] and the quiz as [payload]. Retry submits the quiz again.
 */
class QuizSubmitRetry(
    @JvmField val owner: Any?,
    @JvmField val payload: Any?
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        // Only a Throwable may be passed in; any other argument makes this cast throw.
        val e = p1 as Throwable
        val starter = owner as QuizSubmitter
        val presenter = starter.navigator
        // A null message becomes an empty string so that formatting the dialog text still
        // succeeds.
        val msg = e.message ?: ""
        val quiz = payload as Quiz
        val retry = ActionLambda(starter, 6, quiz)
        val activity = presenter.activity
        // With no activity, no dialog is shown and the error goes no further.
        if (activity != null) {
            // The message fills the string's format argument.
            val text = activity.resources.getString(2132018432, msg)
            val retryConfig = SimpleDialogFragment.ButtonConfig(
                2131362849, 2132018433, 2132083118, 2131099780, null
            )
            // The retry button comes first, then a second button with its own id, text, style and
            // colour.
            val configs = arrayOf(
                retryConfig,
                SimpleDialogFragment.ButtonConfig(2131362848, 2132017269, 2132083119, 2131099782, null)
            )
            val msgDialog = SimpleDialogFragment()
            val bundle = Bundle()
            bundle.putInt("titleId", 2132017212)
            bundle.putString("message", text)
            bundle.putParcelableArray("buttonConfigs", configs)
            // A non-cancelable dialog can only be closed through one of its two buttons.
            bundle.putBoolean("isCancelable", false)
            msgDialog.arguments = bundle
            msgDialog.show(activity.supportFragmentManager, "RetryDialog")
            // The click handler is set after show(); the retry action reruns the quiz in
            // payload through the starter.
            msgDialog.onButtonClick = RetryButtonCallback(19, retry)
        }
        // Unit satisfies the function type's Any? result; callers get nothing else back.
        return Unit
    }
}
