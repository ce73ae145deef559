package quiz.results

/**
 * Pairs a row selection with the results tab it belongs to.
 */
data class QuestionRowSelectionAndTab(
  val selection: QuestionRowSelection,
  val tab: QuizTab
)
