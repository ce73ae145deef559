/*
 * Action carrying new message text for one reminder type.
 */
package app.ralsaro

data class SetMessage(val type: ReminderType, val message: String) :
    RalsaRoAction()
