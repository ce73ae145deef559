package app.quiz

/**
 * Reducer action carrying a non-null QuestionsLoadState as the new loading state.
 */
data class SetLoadingState(val state: QuestionsLoadState) : Action()
