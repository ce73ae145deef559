/*
 * Works out when a study reminder should next fire, then registers or cancels its broadcast alarm.
 * Each reminder type has one PendingIntent, keyed by the type's ordinal, so scheduling a type
 * again replaces that type's earlier alarm.
 */
package app.util

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import app.ralsaro.StudyReminder
import java.time.LocalDateTime
import java.time.ZoneId

/** Schedules each study reminder's next alarm through Android's [AlarmManager]. */
class AlarmManagerWrapper(private val context: Context, private val zone: ZoneId = ZoneId.systemDefault()) {

    private val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    /** Exact alarms need the user's permission from Android 12 on. */
    fun canScheduleExactAlarms(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()

    /**
     * Sets the reminder's alarm for its next chosen day at its time, after [now], and returns that
     * time; a reminder that is off or has no day chosen has its alarm cancelled and gets null.
     */
    fun schedule(reminder: StudyReminder, now: LocalDateTime): LocalDateTime? {
        val intent = pendingIntent(reminder)
        val next = nextTime(reminder, now)
        // A null next time, meaning the reminder is off or has no chosen day, cancels any alarm
        // already set for this type.
        if (next == null) {
            alarmManager.cancel(intent)
            return null
        }
        // The time is converted in the zone fixed at construction, and RTC_WAKEUP wakes the device
        // at that wall-clock instant.
        val millis = next.atZone(zone).toInstant().toEpochMilli()
        if (canScheduleExactAlarms()) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, millis, intent)
        } else {
            // Without the exact-alarm permission the inexact call is used, so the alarm may arrive
            // later than millis.
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, millis, intent)
        }
        return next
    }

    /** The first of the next seven days (today included, if the time is still ahead) that is chosen. */
    fun nextTime(reminder: StudyReminder, now: LocalDateTime): LocalDateTime? {
        if (!reminder.hasReminder) return null
        // Offsets 0 to 7 give eight dates. With now on Monday at 10:00, a 09:00 time and only
        // Monday chosen, today's 09:00 has passed, so offset 7 (next Monday at 09:00) is picked.
        return (0L..7L).map { now.toLocalDate().plusDays(it).atTime(reminder.time) }
            .firstOrNull { it.isAfter(now) && it.dayOfWeek in reminder.days }
    }

    private fun pendingIntent(reminder: StudyReminder): PendingIntent {
        val intent = Intent(ACTION_STUDY_REMINDER).setPackage(context.packageName)
            .putExtra(EXTRA_REMINDER_TYPE, reminder.type.name)
        // FLAG_UPDATE_CURRENT refreshes the extra on an existing intent, and FLAG_IMMUTABLE stops
        // receivers from changing it.
        return PendingIntent.getBroadcast(
            context, reminder.type.ordinal, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    companion object {
        const val ACTION_STUDY_REMINDER = "app.ralsaro.STUDY_REMINDER"
        const val EXTRA_REMINDER_TYPE = "ReminderType"
    }
}
