/*
 * Gives the footer and its buttons the toolbar's names and holds each button's look as plain data.
 * Icon, tint, label and text fields are resource ids, resolved against the context when the footer
 * is bound. enabled decides whether a button can be tapped or, for share and stats, whether it
 * shows at all.
 */
package app.quiz

/** The bottom toolbar: previous, next, flag, share, reveal (the stats slot) and grid (the all-questions slot). */
typealias ToolbarState = FooterState

typealias StatsButtonState = RevealAnswersButtonState

typealias AllQuestionsButtonState = ObsaRixButtonState

typealias QuizTitle = ReviewModeToolbarState

sealed interface ButtonState

data class SubmitButtonState(val textRes: Int, val backgroundColorRes: Int, val textColorRes: Int) : ButtonState

data class PreviousButtonState(val enabled: Boolean, val isQotd: Boolean)

data class NextButtonState(val iconRes: Int, val tintRes: Int, val enabled: Boolean, val isQotd: Boolean)

data class FlagButtonState(val iconRes: Int, val tintRes: Int, val labelRes: Int, val enabled: Boolean)

data class ShareButtonState(val enabled: Boolean)

data class RevealAnswersButtonState(val textRes: Int, val enabled: Boolean, val reveal: Boolean)

data class ObsaRixButtonState(val enabled: Boolean)
