/*
 * Date header row pairing a date with its preformatted label, under viewType 5.
 */
package app.quizhistory

import java.time.LocalDate

data class QuizHistoryDateRow(
  val date: LocalDate,
  val dateText: String
) : QuizHistoryRow(5)
