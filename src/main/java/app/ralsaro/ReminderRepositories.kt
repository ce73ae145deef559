/*
 * Holds the reminders screen's data sources. ReminderRepository keeps one reminder per
 * ReminderType in a private SharedPreferences file, keyed by the type's name, a dot and the field
 * name. `load` falls back to a default StudyReminder's fields for anything never saved, and
 * `saveReminders` writes every field and then schedules the alarms. The settings and exam
 * repositories cache nothing: they read the current permission flags or exam source on every call.
 */
package app.ralsaro

import android.content.Context
import app.model.DayOfWeek
import app.util.AlarmManagerWrapper
import app.util.PermissionUtil
import io.reactivex.rxjava3.core.Single
import java.time.LocalDateTime
import java.time.LocalTime

/**
 * The study reminders kept on this device, one per [ReminderType]. Saving stores them and sets
 * each one's next alarm through [alarms] (a reminder that is off or has no day has it cancelled).
 */
class ReminderRepository(
    context: Context,
    private val alarms: AlarmManagerWrapper,
    private val now: () -> LocalDateTime = LocalDateTime::now,
) {
    private val prefs = context.getSharedPreferences("StudyReminders", Context.MODE_PRIVATE)

    fun load(): List<StudyReminder> = ReminderType.values().map { type ->
        val key = type.name
        val defaults = StudyReminder(type)
        StudyReminder(
            type = type,
            isOn = prefs.getBoolean("$key.isOn", defaults.isOn),
            days = prefs.getStringSet("$key.days", emptySet())!!.map { DayOfWeek.valueOf(it) }.toSet(),
            time = LocalTime.ofSecondOfDay(prefs.getInt("$key.time", defaults.time.toSecondOfDay()).toLong()),
            message = prefs.getString("$key.message", defaults.message)!!,
            showExamCountdown = prefs.getBoolean("$key.showExamCountdown", defaults.showExamCountdown),
        )
    }

    /** Stores [reminders] and schedules their alarms; emits them as saved. */
    fun saveReminders(reminders: Collection<StudyReminder>): Single<List<StudyReminder>> = Single.fromCallable {
        val editor = prefs.edit()
        reminders.forEach { reminder ->
            val key = reminder.type.name
            editor.putBoolean("$key.isOn", reminder.isOn)
                .putStringSet("$key.days", reminder.days.map { it.name }.toSet())
                .putInt("$key.time", reminder.time.toSecondOfDay())
                .putString("$key.message", reminder.message)
                .putBoolean("$key.showExamCountdown", reminder.showExamCountdown)
        }
        // `apply` commits asynchronously, so alarm scheduling below does not wait for the disk
        // write.
        editor.apply()
        // One timestamp serves the whole batch, so every reminder's next alarm is computed from
        // the same moment. `now` is a constructor parameter defaulting to the clock, so a caller
        // can pin it.
        val time = now()
        reminders.forEach { alarms.schedule(it, time) }
        reminders.toList()
    }
}

/** What Android allows: notifications, and exact alarms (the reminders fire on time only with them). */
data class ReminderSettings(val notificationsAllowed: Boolean = true, val exactAlarmsAllowed: Boolean = true)

class ReminderSettingsRepository(private val permissions: PermissionUtil, private val alarms: AlarmManagerWrapper) {
    fun load() = ReminderSettings(permissions.hasNotificationPermission(), alarms.canScheduleExactAlarms())
}

/** Whether an exam is selected, and its date (null when none is set), which a countdown counts down to. */
data class ExamCountdown(val hasExam: Boolean, val examDate: LocalDateTime?)

class ReminderExamRepository(private val source: () -> ExamCountdown) {
    fun current() = source()
}
