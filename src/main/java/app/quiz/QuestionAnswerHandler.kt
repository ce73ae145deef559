/*
 * Stream callbacks for the take-quiz screen: accept pushes a new state into the view model, test
 * reports whether loading failed, and apply either reduces an action or, for kind 2, locks an
 * answered question and posts correctness feedback. Each path of apply returns SetQuiz with the
 * original quiz or a locked copy.
 */
package app.quiz

import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Predicate

// kind 2 locks an answered question, any other kind reduces actions through the view model.
class QuestionAnswerHandler(val viewModel: TakeQuizViewModel, val kind: Int) :
    Consumer<Any>, Predicate<Any>, BiFunction<Any, Any, Any> {

    override fun accept(input: Any) {
        viewModel.setState(input as TakeQuizState)
    }

    override fun apply(input: Any, stateInput: Any): Any {
        return when (kind) {
            2 -> {
                val questionSerial = input as String
                val state = stateInput as TakeQuizState
                val quiz = state.quiz
                val answer = quiz.answers.find { answer -> questionSerial == answer.questionSerial }
                // Locks only a question with a non-empty answer that is not yet locked and not in
                // review mode; any other case returns the quiz unchanged.
                if (answer != null && answer.choiceIds.any() && !state.params.reviewMode && questionSerial !in quiz.lockedSerials) {
                    val modifiedQuiz = quiz.copy()
                    modifiedQuiz.lockQuestion(questionSerial)
                    viewModel.answerFeedback.post(ShowAnswerFeedback(answer.correct, currentUserHasRated = false))
                    SetQuiz(modifiedQuiz)
                } else {
                    SetQuiz(quiz)
                }
            }
            else -> viewModel.reduce(input as TakeQuizAction, stateInput as TakeQuizState)
        }
    }

    /**
     * Reads the view model's current state at call time; the input itself is ignored.
     */
    override fun test(input: Any): Boolean {
        return viewModel.currentState().takeQuizLoadingState == LoadFailed
    }
}
