/*
 * Action saying whether the explanation for the given serial is shown.
 */
package app.quiz

data class SetShowExplanation(val serial: String, val show: Boolean) : Action()
