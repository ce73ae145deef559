/*
 * Action carrying one day-of-week checkbox change for a reminder type.
 */
package app.ralsaro

import app.model.DayOfWeek

data class SetDayOfWeekSelection(val type: ReminderType, val dayOfWeek: DayOfWeek, val isChecked: Boolean) :
    RalsaRoAction()
