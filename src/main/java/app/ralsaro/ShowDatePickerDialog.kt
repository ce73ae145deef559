package app.ralsaro

import app.datepicker.DatePickerParams

/**
 * Event requesting that the date picker dialog be shown.
 *
 * @property params The configuration data for the picker.
 */
data class ShowDatePickerDialog(val params: DatePickerParams) : ReminderEffect()
