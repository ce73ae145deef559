/*
 * Action carrying the chosen exam date and time, with no zone.
 */
package app.ralsaro

import java.time.LocalDateTime

data class SetExamDate(val date: LocalDateTime) : RalsaRoAction()
