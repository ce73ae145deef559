/*
 * Wraps Android's date picker. Picks are reported on one channel as start-of-day LocalDateTime
 * values, and cancels on another. All three show variants post to the same selection channel.
 */
package app.util

import android.app.DatePickerDialog
import android.content.Context
import app.events.EventChannel
import io.reactivex.rxjava3.core.Observable
import java.time.LocalDate
import java.time.LocalDateTime

/** The exam-date picker: [show] opens it (the one-argument show on the context it was made with), a picked day arrives on [onExamDateSelected] at its start. */
class DateDialog(private val context: Context? = null) {

    private val selections = EventChannel<LocalDateTime>()

    val onExamDateSelected: Observable<LocalDateTime> get() = selections

    private val cancels = EventChannel<Unit>()

    /** The picker closed without a day. */
    val onExamDatePickerCanceled: Observable<Unit> get() = cancels

    /** Opens the picker on [current]; Android's months count from 0, java.time's from 1. */
    fun show(context: Context, current: LocalDate) {
        // For example, Android's month 2 becomes java.time's month 3, and a current month of 3 is
        // passed to the picker as 2.
        DatePickerDialog(context, { _, year, month, day ->
            selections.post(LocalDate.of(year, month + 1, day).atStartOfDay())
        }, current.year, current.monthValue - 1, current.dayOfMonth).apply { setOnCancelListener { cancels.post(Unit) } }.show()
    }

    /** Opens the picker of the context it was made with on [params]' day (the reminders' exam date). */
    fun show(params: app.datepicker.DatePickerParams) = show(context!!, params.selectedDate)

    /** Opens the picker of the context it was made with on [params]' day, under [params]' title. */
    fun show(params: util.DatePickerParams) {
        // Only the date part of selectedDateTime is used; the picked result is still reported at
        // the start of the day.
        val current = params.selectedDateTime.toLocalDate()
        // context!! throws NullPointerException when the DateDialog was built without a context,
        // and so does the other params variant above.
        DatePickerDialog(context!!, { _, year, month, day ->
            selections.post(LocalDate.of(year, month + 1, day).atStartOfDay())
        }, current.year, current.monthValue - 1, current.dayOfMonth).apply { setTitle(params.title) }.show()
    }
}
