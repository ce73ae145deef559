/*
 * Runs the reminders view model end to end. ReminderRepository and AlarmManagerWrapper share a
 * fixed clock, and viewModel() feeds the loaded reminders, settings and exam countdown back in as
 * actions. The tests then send user actions and read viewStates and effects. The notification
 * permission is set on the Robolectric shadow before the view model is built, because the settings
 * are loaded only at that point.
 */
package app.ralsaro

import android.Manifest
import android.app.AlarmManager
import android.content.Context
import app.util.AlarmManagerWrapper
import app.util.PermissionUtil
import com.cyriro.android.R
import java.time.DayOfWeek
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The reminders screen's model: a reminder turned on, its day and time picked, saved and scheduled. */
@RunWith(RobolectricTestRunner::class)
class StudyRemindersSaveTest {

    private val context = RuntimeEnvironment.getApplication()
    private val zone = ZoneId.of("UTC")
    private val alarms = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    private val wrapper = AlarmManagerWrapper(context, zone)
    // A Wednesday evening.
    private val now = LocalDateTime.of(2026, 3, 11, 19, 0)
    /**
     * The lambda is the repository's clock, fixed at the Wednesday evening above.
     */
    private val repository = ReminderRepository(context, wrapper) { now }

    private fun viewModel(): RalsaRoViewModel {
        // The trailing lambda gives the view model today's date from the same fixed clock.
        val viewModel = RalsaRoViewModel(repository, ReminderSettingsRepository(PermissionUtil(context), wrapper),
            ReminderExamRepository { ExamCountdown(true, null) }) { now.toLocalDate() }
        // Loading is done by hand and in this order, so that later actions reach a model that
        // already holds the stored reminders, the permission settings and the exam state.
        viewModel.accept(RemindersLoaded(viewModel.reminderRepository.load()))
        viewModel.accept(SettingsLoaded(viewModel.settingsRepository.load()))
        viewModel.accept(ExamLoaded(viewModel.examRepository.current()))
        return viewModel
    }

    @Test
    fun aReminderTurnedOnWithADayAndTimeIsSavedAndScheduled() {
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val viewModel = viewModel()
        val effects = viewModel.effects.test()
        viewModel.accept(ReminderSwitchToggled(ReminderType.STUDY, true))
        viewModel.accept(DayOfWeekToggled(ReminderType.STUDY, DayOfWeek.MONDAY, true))
        // The tap emits a time picker effect opened at 19:00, the reminder's time before any pick.
        // The LocalTime accepted next plays the picked time.
        viewModel.accept(SetTimeButtonTapped(ReminderType.STUDY))
        viewModel.accept(LocalTime.of(8, 15))
        // The row's subtitle joins the one chosen day with the picked time, for example Monday and
        // 8:15 give the text checked here.
        assertEquals("Mon at 8:15 AM", viewModel.viewStates.blockingFirst().rows.single().subtitle.text.toString())

        // Each emission of save is sent back into accept, which is how the outcome reaches the
        // effects stream.
        viewModel.save().subscribe(viewModel::accept)
        effects.assertValues(ShowTimePickerDialog(LocalTime.of(19, 0)), SaveOutcome.saved)
        val monday = LocalDateTime.of(2026, 3, 16, 8, 15)
        // Wednesday's 8:15 has already passed at 19:00, so the alarm is set for the next Monday at
        // 8:15.
        assertEquals(monday.atZone(zone).toInstant().toEpochMilli(), alarms.peekNextScheduledAlarm()!!.triggerAtTime)
        assertEquals(setOf(DayOfWeek.MONDAY), repository.load().single().days)

        // Saving again with nothing changed stores nothing.
        viewModel.save().test().assertNoValues().assertComplete()
        effects.assertValueAt(2, SaveOutcome.none)
        effects.dispose()
    }

    @Test
    fun withoutNotificationsTheCardsAreLockedAndTheButtonLeadsToThem() {
        // The permission is denied before viewModel() runs, so SettingsLoaded carries the denial.
        shadowOf(context).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val view = viewModel().viewStates.blockingFirst()
        val row = view.rows.single()
        assertFalse(row.controlsEnabled)
        assertFalse(row.isOn)
        assertTrue(view.actionButtonVisible)
        assertEquals(R.string.study_reminder_allow_notifications, view.actionButtonText)
        // No alarm is scheduled while notifications are denied.
        assertNull(alarms.peekNextScheduledAlarm())
    }
}
