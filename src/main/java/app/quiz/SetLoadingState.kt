package app.quiz

/**
 * Reducer action carrying a non-null ActionViewHolder as the new loading state.
 */
data class SetLoadingState(val state: ActionViewHolder) : Action()
