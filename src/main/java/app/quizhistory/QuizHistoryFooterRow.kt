/*
 * Footer row holding one line of text, under viewType 7.
 */
package app.quizhistory

data class QuizHistoryFooterRow(
  val text: String
) : QuizHistoryRow(7)
