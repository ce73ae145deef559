package app.quiz

/**
 * Action saying whether the passage for the given serial is shown.
 */
data class SetShowPassage(val serial: String, val show: Boolean) : Action()
