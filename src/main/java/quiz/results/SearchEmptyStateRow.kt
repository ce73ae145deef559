/*
 * A row of view type 6 that carries the title for the search empty state.
 */
package quiz.results

data class SearchEmptyStateRow(val titleText: String) : QuestionListRow(6)
