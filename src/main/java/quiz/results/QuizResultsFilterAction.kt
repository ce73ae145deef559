/*
 * Turns a question-row selection into a QuestionRowSelectionAndTab and emits it on the owning
 * QuizResultsAdapter's selectionChannel, so listeners learn which tab the tap came from.
 */
package quiz.results

class QuizResultsFilterAction(
    private val adapter: QuizResultsAdapter,
    private val filterKind: Int,
) : Function1<QuestionRowSelection, Unit> {
    override fun invoke(questionRowSelection: QuestionRowSelection) {
        // Kinds 0, 1 and 2 map to ALL, CORRECT and FLAGGED; any other value, including the 3 used
        // for the incorrect page, maps to INCORRECT.
        when (filterKind) {
            0 -> adapter.selectionChannel.emit(QuestionRowSelectionAndTab(
                questionRowSelection = questionRowSelection,
                quizTab = QuizTab.ALL
            ))
            1 -> adapter.selectionChannel.emit(QuestionRowSelectionAndTab(
                questionRowSelection = questionRowSelection,
                quizTab = QuizTab.CORRECT
            ))
            2 -> adapter.selectionChannel.emit(QuestionRowSelectionAndTab(
                questionRowSelection = questionRowSelection,
                quizTab = QuizTab.FLAGGED
            ))
            else -> adapter.selectionChannel.emit(QuestionRowSelectionAndTab(
                questionRowSelection = questionRowSelection,
                quizTab = QuizTab.INCORRECT
            ))
        }
    }
}
