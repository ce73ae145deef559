package app.datepicker

import java.time.LocalDate

/** What the date picker opens on. */
data class DatePickerParams(val selectedDate: LocalDate)
