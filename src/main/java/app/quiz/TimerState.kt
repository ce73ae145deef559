/*
 * Holds a timer's display text together with its text color and icon values as Ints.
 */
package app.quiz

data class TimerState(val text: String, val textColor: Int, val iconRes: Int)
