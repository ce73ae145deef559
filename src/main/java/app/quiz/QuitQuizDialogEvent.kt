/*
 * A TakeQuizEvent carrying answered and total question counts and the quiz mode, printed under the
 * name ShowQuitQuizDialog.
 */
package app.quiz

import quiz.QuizMode

data class QuitQuizDialogEvent(
    val questionsAnswered: Int,
    val totalQuestions: Int,
    val examMode: QuizMode
) : TakeQuizEvent() {
    override fun toString(): String =
        "ShowQuitQuizDialog(questionsAnswered=$questionsAnswered, totalQuestions=$totalQuestions, examMode=$examMode)"
}
