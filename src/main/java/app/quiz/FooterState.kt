/*
 * Per-button states for the quiz footer; share, stats and all-questions states may be null, while
 * the other three are always present.
 */
package app.quiz

data class FooterState(
    val previousButtonState: PreviousButtonState,
    val nextButtonState: NextButtonState,
    val flagButtonState: FlagButtonState,
    val shareButtonState: ShareButtonState?,
    val statsButtonState: StatsButtonState?,
    val allQuestionsButtonState: AllQuestionsButtonState?
)
