package app.ralsaro

import app.model.DayOfWeek

// What a study reminder card reports to StudyReminderAdapter's streams. The adapter declares its
// streams in the order the presenter reads them (reminder toggled, day selection, set-time tap,
// message, countdown, set-date tap), and those are the events each one carries.

/** The reminder's on/off switch changed. */
data class ReminderSwitchToggled(val kind: ReminderType, val isChecked: Boolean)

/** One day toggle of a reminder changed. */
data class DayOfWeekToggled(val kind: ReminderType, val dayOfWeek: DayOfWeek, val isChecked: Boolean)

/** The set-time button of a reminder was tapped. */
data class SetTimeButtonTapped(val kind: ReminderType)

/** The message of a reminder was edited. */
data class SetStudyReminderMessage(val kind: ReminderType, val value: String)

/** The exam countdown switch of a reminder changed. */
data class StudyReminderCountdownToggled(val kind: ReminderType, val isChecked: Boolean)

/** The exam date button was tapped; the exam date is one for every reminder. */
object SetExamDateTapped
