/*
 * Holds the study reminders screen's state and its reducer. Every reminder edit goes through
 * update, which takes the reminder for a type, or a default one, and writes the changed copy back.
 * Two maps are kept: reminders as edited and saved as last stored. RemindersLoaded merges into
 * both, so freshly loaded data is not an unsaved change, while RemindersSaved moves only saved
 * forward. A picked time applies to the reminder named in timePickerFor and clears it; with no
 * picker open the state stays as it was.
 */
package app.ralsaro

import app.model.DayOfWeek
import java.time.LocalDateTime
import java.time.LocalTime

/** The kinds of study reminder, one card each. */
enum class ReminderType { STUDY }

/** What the user does on the study reminders screen. */
sealed class RalsaRoAction

/** What the screen asks for in return: pickers and taps. */
abstract class RalsaRoEvent

/** Requests to show a picker dialog. */
abstract class ReminderEffect : RalsaRoEvent()

/** The toolbar's save item was tapped. */
object MenuItemTapped : RalsaRoAction()

/** A whole new state, replacing the current one. */
data class StateUpdated(val state: RalsaRoState) : RalsaRoAction()

/** An event passed through the fold unchanged. */
data class EventReceived(val event: RalsaRoEvent) : RalsaRoAction()

/** One reminder: on or off, its days, its time and its message. */
data class StudyReminder(
    val type: ReminderType,
    val isOn: Boolean = false,
    val days: Set<DayOfWeek> = emptySet(),
    val time: LocalTime = LocalTime.of(19, 0),
    val message: String = "",
    val showExamCountdown: Boolean = false
) {
    /** A reminder fires only when it is on and has at least one day chosen. */
    val hasReminder: Boolean get() = isOn && days.isNotEmpty()

    /** The alert row ("choose a day") shows while the reminder is on with no day chosen. */
    val alertVisible: Boolean get() = isOn && days.isEmpty()
}

/** The study reminders screen: each reminder by type, and the exam date the countdown uses. */
data class RalsaRoState(
    val reminders: Map<ReminderType, StudyReminder> = ReminderType.values().associateWith { StudyReminder(it) },
    val examDate: LocalDateTime? = null,
    /** The reminders as stored; a save has work to do only when [reminders] differ from them. */
    val saved: Map<ReminderType, StudyReminder> = reminders,
    val settings: ReminderSettings = ReminderSettings(),
    /** Whether an exam is selected, so a reminder may count down to it. */
    val hasExam: Boolean = false,
    /** The reminder whose time picker is open. */
    val timePickerFor: ReminderType? = null
) {
    // Falls back to a default reminder when the map has no entry for the type, as can happen after
    // a StateUpdated with a partial map.
    fun reminder(type: ReminderType): StudyReminder = reminders[type] ?: StudyReminder(type)

    /** The reminders as last saved and as now chosen: the save compares the two. */
    val savedReminders: Collection<StudyReminder> get() = saved.values
    // What a save passes to the repository.
    val currentReminders: Collection<StudyReminder> get() = reminders.values

    /** Folds one action into the state. */
    fun reduce(action: RalsaRoAction): RalsaRoState = when (action) {
        is SetDayOfWeekSelection -> update(action.type) {
            // Uses set plus and minus, so checking a day already chosen or unchecking one not
            // chosen changes nothing, and equal maps then leave nothing to save.
            it.copy(days = if (action.isChecked) it.days + action.dayOfWeek else it.days - action.dayOfWeek)
        }
        is SetMessage -> update(action.type) { it.copy(message = action.message) }
        is SetExamDate -> copy(examDate = action.date)
        is StateUpdated -> action.state
        is SetReminderOn -> update(action.type) { it.copy(isOn = action.isOn) }
        is SetShowExamCountdown -> update(action.type) { it.copy(showExamCountdown = action.isOn) }
        is SetReminderTime -> timePickerFor?.let { type -> update(type) { it.copy(time = action.time) } }
            ?.copy(timePickerFor = null) ?: this
        is RemindersLoaded -> action.reminders.associateBy { it.type }.let { copy(reminders = reminders + it, saved = saved + it) }
        is RemindersSaved -> copy(saved = saved + action.reminders.associateBy { it.type })
        is SettingsLoaded -> copy(settings = action.settings)
        is ExamLoaded -> copy(examDate = action.exam.examDate, hasExam = action.exam.hasExam)
        is MenuItemTapped, is EventReceived -> this
    }

    // Replaces the entry for the type; entries of other types stay as they are.
    private fun update(type: ReminderType, change: (StudyReminder) -> StudyReminder) =
        copy(reminders = reminders + (type to change(reminder(type))))
}
