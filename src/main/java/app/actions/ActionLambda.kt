/*
 * Holds a quiz retry as a plain function object; invoking it casts the stored owner and payload
 * and resubmits the quiz.
 */
package app.actions

import app.quiz.QuizSubmitter
import com.cyriro.android.api.common.Quiz

/**
 * A merged no-argument action of which the code names one kind, 6: the quiz-submit retry. It
 * submits [payload]'s quiz again through the starter in [owner], as a new attempt.
 */
class ActionLambda(
    @JvmField val owner: Any?,
    @JvmField val kind: Int,
    @JvmField val payload: Any?
) : () -> Unit {

    /**
     * kind is not read here; the casts throw if owner is not a QuizSubmitter or payload is not a
     * Quiz.
     */
    override fun invoke() {
        (owner as QuizSubmitter).submitQuiz(payload as Quiz, true)
    }
}
