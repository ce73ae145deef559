package app.util

import android.app.DatePickerDialog
import android.content.Context
import app.events.EventChannel
import io.reactivex.rxjava3.core.Observable
import java.time.LocalDate
import java.time.LocalDateTime

/** The exam-date picker: [show] opens it, a picked day arrives on [onExamDateSelected] at its start. */
class DateDialog {

    private val selections = EventChannel<LocalDateTime>()

    val onExamDateSelected: Observable<LocalDateTime> get() = selections

    /** Opens the picker on [current]; Android's months count from 0, java.time's from 1. */
    fun show(context: Context, current: LocalDate) {
        DatePickerDialog(context, { _, year, month, day ->
            selections.post(LocalDate.of(year, month + 1, day).atStartOfDay())
        }, current.year, current.monthValue - 1, current.dayOfMonth).show()
    }
}
