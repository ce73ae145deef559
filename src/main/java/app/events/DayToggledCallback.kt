/*
 * Routes a day-of-week toggle to the study reminder adapter's day selection stream; only kind 20
 * does anything, and only then are target and data cast to the adapter and the item.
 */
package app.events

import app.model.DayOfWeek
import app.ralsaro.StudyReminderItem
import app.ralsaro.DayOfWeekToggled
import app.ralsaro.StudyReminderAdapter

/** A day-toggle callback; [kind] selects whose: 20 is a study reminder card's day toggles. */
class DayToggledCallback(
    private val target: Any,
    private val kind: Int,
    private val data: Any?,
) : (DayOfWeek, Boolean) -> Unit {

    override fun invoke(day: DayOfWeek, isChecked: Boolean) {
        // Any other kind is silently ignored; for kind 20 a target or data of another type throws
        // ClassCastException.
        when (kind) {
            20 -> {
                val adapter = target as StudyReminderAdapter
                val item = data as StudyReminderItem
                // The event carries the item's kind with the day and its new checked state.
                adapter.daySelectionEvents.onNext(DayOfWeekToggled(item.kind, day, isChecked))
            }
        }
    }
}
