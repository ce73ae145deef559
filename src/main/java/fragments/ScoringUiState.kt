package fragments

import model.ProgressState

/** The Level-Up scoring screen: the gauge before and after this quiz, and the two messages. */
data class ScoringUiState(
    val completionStateFrom: ProgressState,
    val completionStateTo: ProgressState,
    val messageXp: String,
    val messageLevelUp: String,
)
