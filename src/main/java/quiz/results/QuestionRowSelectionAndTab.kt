/*
 * Bundles a question-row selection with the quiz tab it belongs to.
 */
package quiz.results

data class QuestionRowSelectionAndTab(
  val questionRowSelection: QuestionRowSelection,
  val quizTab: QuizTab
)
