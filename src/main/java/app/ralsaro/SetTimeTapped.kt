/*
 * Event, not action, sent when set-time is tapped for a type.
 */
package app.ralsaro

data class SetTimeTapped(val type: ReminderType) : RalsaRoEvent()
