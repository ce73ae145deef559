package app.quiz

/**
 * Action carrying the TapEvent that this action sets.
 */
data class SetTapEvent(val tapEvent: TapEvent) : Action()
