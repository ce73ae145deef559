package app.ralsaro

import java.time.LocalTime

/**
 * Event requesting that the time picker dialog be shown.
 *
 * @property time The time to display in the picker.
 */
data class ShowTimePickerDialog(val time: LocalTime) : ReminderEffect()
