/*
 * A TakeQuizEvent that carries the quiz mode plus the answered and total question counts.
 */
package app.quiz

import quiz.QuizMode

internal data class ShowIncompleteQuizDialog(
  val mode: QuizMode,
  val questionsAnswered: Int,
  val totalQuestions: Int
) : TakeQuizEvent()
