package util

import java.time.LocalDateTime

/** What the exam-date picker opens on, and its title. */
data class DatePickerParams(val selectedDateTime: LocalDateTime, val title: Int)
