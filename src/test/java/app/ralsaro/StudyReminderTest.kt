/*
 * Builds a reminder's state through chained reduce calls and passes the result to
 * AlarmManagerWrapper.schedule, then reads Robolectric's shadow AlarmManager to see which alarm,
 * if any, is pending. Both tests start from turnedOn and fix the clock at a Wednesday 19:00. The
 * wrapper and the expected trigger times share the same UTC zone, so epoch milliseconds compare
 * exactly.
 */
package app.ralsaro

import android.app.AlarmManager
import android.content.Context
import app.util.AlarmManagerWrapper
import java.time.DayOfWeek
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId

/** A study reminder's state as days are chosen, and the alarm Android's AlarmManager holds for it. */
@RunWith(RobolectricTestRunner::class)
class StudyReminderTest {

    private val context = RuntimeEnvironment.getApplication()
    private val zone = ZoneId.of("UTC")
    /**
     * This is the shadow of the same system service the wrapper uses; peekNextScheduledAlarm reads
     * the alarm from it.
     */
    private val alarms = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    private val wrapper = AlarmManagerWrapper(context, zone)
    // A Wednesday evening.
    private val now = LocalDateTime.of(2026, 3, 11, 19, 0)

    /**
     * Gives an empty RalsaRoState a StateUpdated holding one study reminder that is on, set for
     * 18:30, with no days chosen.
     */
    private fun turnedOn() = RalsaRoState().reduce(
        StateUpdated(RalsaRoState(mapOf(ReminderType.STUDY to StudyReminder(ReminderType.STUDY, isOn = true,
            time = LocalTime.of(18, 30)))))
    )

    @Test
    fun aReminderWithNoDayChosenSchedulesNothing() {
        // Selecting and then deselecting Friday leaves the day set empty, the same as never
        // choosing one. So hasReminder is false and the alert shows.
        val state = turnedOn()
            .reduce(SetDayOfWeekSelection(ReminderType.STUDY, DayOfWeek.FRIDAY, true))
            .reduce(SetDayOfWeekSelection(ReminderType.STUDY, DayOfWeek.FRIDAY, false))
        val reminder = state.reminder(ReminderType.STUDY)
        assertTrue(reminder.days.isEmpty())
        assertFalse(reminder.hasReminder)
        assertTrue(reminder.alertVisible)
        // schedule returns null when there is no next time, and no alarm is left pending.
        assertNull(wrapper.schedule(reminder, now))
        assertNull(alarms.peekNextScheduledAlarm())
    }

    @Test
    fun theAlarmIsSetForTheNextChosenDayAtTheReminderTime() {
        // With Monday and Wednesday chosen, the next time is whichever of them first reaches 18:30
        // after Wednesday at 19:00.
        val state = turnedOn()
            .reduce(SetDayOfWeekSelection(ReminderType.STUDY, DayOfWeek.MONDAY, true))
            .reduce(SetDayOfWeekSelection(ReminderType.STUDY, DayOfWeek.WEDNESDAY, true))
        val reminder = state.reminder(ReminderType.STUDY)
        assertFalse(reminder.alertVisible)
        // Wednesday's 18:30 has passed at 19:00, so the next is Monday the 16th.
        val expected = LocalDateTime.of(2026, 3, 16, 18, 30)
        assertEquals(expected, wrapper.schedule(reminder, now))
        val alarm = alarms.peekNextScheduledAlarm()!!
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
        // RTC_WAKEUP means the trigger is wall-clock time, here the expected local time in UTC as
        // epoch milliseconds.
        assertEquals(expected.atZone(zone).toInstant().toEpochMilli(), alarm.triggerAtTime)

        // Choosing no day again cancels it.
        val cleared = state.reduce(SetDayOfWeekSelection(ReminderType.STUDY, DayOfWeek.MONDAY, false))
            .reduce(SetDayOfWeekSelection(ReminderType.STUDY, DayOfWeek.WEDNESDAY, false))
        assertNull(wrapper.schedule(cleared.reminder(ReminderType.STUDY), now))
        assertNull(alarms.peekNextScheduledAlarm())
    }
}
