/*
 * Pairs the tapped question row with the whole list of rows.
 */
package quiz.results

data class QuestionRowSelection(
  val selectedRow: QuestionRow,
  val allRows: ArrayList<QuestionRow>
)
