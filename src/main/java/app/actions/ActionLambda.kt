package app.actions

import app.quiz.QuizStarter
import com.cyriro.android.api.common.Quiz

/**
 * A merged no-argument action; [kind] picks the body. Kind 6 is the quiz-submit retry: it submits
 * [payload]'s quiz again through the starter in [owner], as a new attempt.
 */
class ActionLambda(
    @JvmField val owner: Any?,
    @JvmField val kind: Int,
    @JvmField val payload: Any?
) : () -> Unit {

    init {
        require(kind == 6) { "No action for kind $kind" }
    }

    override fun invoke() {
        (owner as QuizStarter).submitQuiz(payload as Quiz, true)
    }
}
