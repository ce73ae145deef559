/*
 * Header data: page-indicator visibility as an Int, plus optional review toolbar and timer.
 */
package app.quiz

data class HeaderState(
    val pageIndicatorVisibility: Int,
    val reviewModeToolbarState: ReviewModeToolbarState?,
    val timerState: TimerState?
)
