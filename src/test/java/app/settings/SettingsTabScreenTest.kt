/*
 * Starts LaunchActivity through LaunchTest, signed in with an exam, and walks the settings tab and
 * the screens it leads to. settingsTab() switches the bottom bar to the tab and waits until its
 * list holds the filled-in exam card. tap() lays the RecyclerView out at a fixed size so the
 * wanted row's view holder exists, then clicks a button inside it. Navigation is checked through
 * the activity's NavController, and effects through the repository, the started intents and the
 * shadowed AlarmManager. Server answers come on another thread, so every step that depends on one
 * uses waitFor.
 */
package app.settings

import android.Manifest
import android.app.AlarmManager
import android.content.Intent
import android.net.Uri
import android.view.View
import app.databinding.currentPasswordField
import app.databinding.newPasswordField
import android.widget.Button
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.cyriro.android.R
import com.cyriro.android.launch.LaunchActivity
import com.cyriro.android.settings.accountdetails.AccountDetailsFragment
import com.cyriro.android.settings.ralsaro.RalsaRoFragment
import com.cyriro.android.settings.updatepassword.UpdatePasswordFragment
import com.cyriro.android.widget.PPTextField
import com.cyriro.android.widget.TwoLineSwitch
import com.google.android.material.timepicker.MaterialTimePicker
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import com.cyriro.android.settings.apppreferences.AppPreferencesFragment
import com.cyriro.android.settings.examsettings.ExamSettingsFragment as ExamSettingsScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import testsupport.LaunchTest

/** The settings tab (I1) and its menu items (I7), from LaunchActivity on the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class SettingsTabScreenTest : LaunchTest() {

    /**
     * Shows the study tab first, since the tab bar is reached from it. Returns once the list has a
     * ToggleRow with a non-empty subtitle, so the exam card's data is in.
     */
    private fun LaunchActivity.settingsTab(): ExamSettingsFragment {
        studyTab()
        // The tab bar under the study tab opens the settings tab.
        findViewById<BottomNavigationView>(R.id.launch_tabs)!!.selectedItemId = R.id.settingsTabFragment
        waitFor { (currentFragment() as? ExamSettingsFragment)?.adapter?.currentList?.any { it is ToggleRow && it.subtitle.isNotEmpty() } == true }
        return currentFragment() as ExamSettingsFragment
    }

    /** Taps the button of the list's row that [pick] finds. */
    private fun ExamSettingsFragment.tap(buttonId: Int, pick: (SettingsRow) -> Boolean) {
        val recycler = binding!!.recyclerView
        // indexOfFirst gives -1 when no row matches, and the view-holder lookup below then fails
        // on !!.
        val position = adapter.currentList.indexOfFirst(pick)
        recycler.scrollToPosition(position)
        // Measuring and laying out at 1080 by 20000 px binds rows far down the list, so a holder
        // exists for position without any real scrolling.
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1080, 20000)
        val holder: RecyclerView.ViewHolder = recycler.findViewHolderForAdapterPosition(position)!!
        holder.itemView.findViewById<Button>(buttonId)!!.performClick()
        idle()
    }

    @Test
    fun theTabShowsTheUserTheExamCardThePlanCardTheMenuAndTheVersion() {
        signedInWithExam()
        val tab = start().settingsTab()
        val binding = tab.binding!!
        assertEquals("Ann Lee", binding.valueText.text.toString())
        assertEquals("ann@example.com", binding.subtitleText.text.toString())
        // The name shows once: the title above it names the tab.
        assertEquals("Settings", binding.titleText.text.toString())
        val rows = tab.adapter.currentList
        val examCard = rows[0] as ToggleRow
        assertEquals("Study 101", examCard.subtitle)
        // The exam card shows the exam name as its subtitle and a caption ending in "answered".
        assertTrue(examCard.caption.text.endsWith("answered"))
        // No plan for the paid sample exam: the upgrade card with its free questions, and no last plan's store.
        assertTrue((rows[1] as LinkRow).label.contains("questions free"))
        // Laid out so view holders exist for the visibility checks below.
        binding.recyclerView.apply { measure(0, 0); layout(0, 0, 1080, 20000) }
        fun shown(position: Int, id: Int) = binding.recyclerView.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id)!!.isShown
        assertFalse(shown(1, R.id.link_second_text))
        // No newer version of the exam: no notice of one on the exam card.
        assertFalse(shown(0, R.id.card_caption))
        // The menu holds twelve icon rows, and the list ends with a row carrying the app's version
        // and build numbers.
        assertEquals(12, rows.count { it is IconRow })
        assertEquals("Version 3.19.0 (build 346)", (rows.last() as FragmentActivityHost).message)
    }

    @Test
    fun rowsLeadToTheirScreensAndMenuItemsToTheirPages() {
        signedInWithExam()
        // A link into the settings tab, on a cold start: the tab, once shown, opens its screen.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://study.studyhub.example/settings/appPreferences"))
        val activity = start(link)
        activity.studyTab()
        activity.findViewById<BottomNavigationView>(R.id.launch_tabs)!!.selectedItemId = R.id.settingsTabFragment
        waitFor { activity.currentFragment() is AppPreferencesFragment }
        // Its back arrow leads to the tab, which the link opens no more.
        val toolbar = (activity.currentFragment() as AppPreferencesFragment).binding!!.toolbar
        (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is ImageButton }.performClick()
        waitFor { activity.currentFragment() is ExamSettingsFragment }
        idle()
        // Back lands on the tab itself, and the link is not replayed there.
        assertEquals(R.id.settingsTabFragment, activity.navController.currentDestination!!.id)

        var tab = activity.currentFragment() as ExamSettingsFragment
        waitFor { tab.adapter.currentList.isNotEmpty() }
        // The exam card's button opens the exam settings.
        tab.tap(R.id.first_button) { it is ToggleRow }
        // The tap navigates through the NavController to the exam settings destination.
        assertEquals(R.id.examSettingsFragment, activity.navController.currentDestination!!.id)
        assertTrue(activity.currentFragment() is ExamSettingsScreen)

        activity.navController.popBackStack()
        idle()
        // The fragment is looked up again after the pop rather than reusing the earlier reference.
        tab = activity.currentFragment() as ExamSettingsFragment
        tab.tap(R.id.row_button) { it is IconRow && it.viewId == R.id.settings_email_preferences }
        // The email-preferences row starts a VIEW intent instead of navigating. Its URL carries
        // the signed-in user's objectId as id.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        val userId = repository.user!!.objectId
        assertTrue(intent.dataString!!.startsWith("https://www.studyapp.example/email-preference-center/?id=$userId"))

        // The menu's last row signs out: the welcome pager again.
        tab.tap(R.id.row_button) { it is IconRow && it.viewId == R.id.settings_sign_out }
        // The sign-out row leads to loginOptionsFragment and clears the repository's user.
        assertEquals(R.id.loginOptionsFragment, activity.navController.currentDestination!!.id)
        assertEquals(null, repository.user)
    }

    @Test
    fun studyRemindersFromTheTabAreSavedScheduledAndLeaveTheScreen() {
        signedInWithExam()
        val activity = start()
        // Notifications start out denied, so the reminders screen has to ask for them.
        shadowOf(activity.application).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The exam card's second button opens the reminders.
        activity.settingsTab().tap(R.id.second_button) { it is ToggleRow }
        val screen = activity.currentFragment() as RalsaRoFragment
        val list = screen.binding!!.recyclerView
        // Lays the list out and returns the Monday toggle of its first card. It returns null while
        // that card is not yet bound.
        fun monday(): View? {
            list.measure(0, 0)
            list.layout(0, 0, 1080, 20000)
            return list.getChildAt(0)?.findViewById(R.id.study_reminder_monday)
        }
        waitFor { monday() != null }
        // Locked until Android's permission dialog, which the screen asks for, allows notifications.
        assertFalse(monday()!!.isEnabled)
        shadowOf(activity.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val request = shadowOf(activity).lastRequestedPermission
        // Delivers the permission result to the activity as Android would. 0 is
        // PackageManager.PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(0))
        waitFor { monday()!!.isEnabled }
        // Exact alarms not allowed: the screen asks for them until they are, read again on resume.
        ShadowAlarmManager.setCanScheduleExactAlarms(false); controller!!.pause().resume(); idle()
        // Pausing and resuming makes the screen read the alarm setting again. The action button
        // shows while exact alarms are refused and hides once they are allowed.
        assertTrue(screen.binding!!.actionButton.isShown)
        ShadowAlarmManager.setCanScheduleExactAlarms(true); controller!!.pause().resume(); idle()
        assertFalse(screen.binding!!.actionButton.isShown)
        val card = list.getChildAt(0)
        // On, Mondays, at 21:15 from the time picker.
        card.findViewById<TwoLineSwitch>(R.id.study_reminder_switch)!!.isChecked = true
        card.findViewById<View>(R.id.study_reminder_monday)!!.performClick()
        card.findViewById<View>(R.id.study_reminder_time_button)!!.performClick()
        idle()
        val picker = screen.childFragmentManager.findFragmentByTag("TimePickerDialog") as MaterialTimePicker
        // Sets the picker's time, then presses its OK button so the screen receives 21:15.
        picker.hour = 21
        picker.minute = 15
        picker.requireView().findViewById<View>(com.google.android.material.R.id.material_timepicker_ok_button)!!.performClick()
        idle()
        card.findViewById<PPTextField>(R.id.study_reminder_message)!!.setText("Time to study")
        // The toolbar item saves the reminder and leaves for the settings tab, which is awaited.
        screen.binding!!.toolbar.menu.performIdentifierAction(R.id.menu_study_reminders, 0)
        waitFor { activity.navController.currentDestination!!.id == R.id.settingsTabFragment }

        assertEquals(R.id.settingsTabFragment, activity.navController.currentDestination!!.id)
        // The next scheduled alarm, read in the device's time zone, falls on a Monday at 21:15.
        val alarm = shadowOf(activity.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm()!!
        val at = LocalDateTime.ofInstant(Instant.ofEpochMilli(alarm.triggerAtTime), ZoneId.systemDefault())
        assertEquals(listOf(java.time.DayOfWeek.MONDAY, 21, 15), listOf(at.dayOfWeek, at.hour, at.minute))
        // Opened again, the card shows the saved message.
        (activity.currentFragment() as ExamSettingsFragment).tap(R.id.second_button) { it is ToggleRow }
        val again = (activity.currentFragment() as RalsaRoFragment).binding!!.recyclerView
        // Same layout step as monday(), reading the message field of the reopened screen's first
        // card.
        fun message() = again.run { measure(0, 0); layout(0, 0, 1080, 20000); getChildAt(0)?.findViewById<PPTextField>(R.id.study_reminder_message) }
        waitFor { message() != null }
        assertEquals("Time to study", message()!!.getText().toString())
    }

    @Test
    fun accountDetailsEditTheProfileChangeThePasswordAndSignOut() {
        signedInWithExam()
        val activity = start()
        // The header (the user's name and e-mail) opens the account details.
        activity.settingsTab().binding!!.root.findViewById<View>(R.id.settings_account_details)!!.performClick()
        idle()
        val account = (activity.currentFragment() as AccountDetailsFragment).binding!!
        // I6: the profile edited.
        account.firstNameField.setText("Anna")
        // The save answers on another thread, so the header is awaited before the repository is
        // checked.
        account.saveButton.performClick()
        waitFor { account.nameText.text.toString() == "Anna Lee" }
        assertEquals("Anna", repository.user!!.firstName)
        // I4: the password changed, then back on the account screen.
        account.updatePasswordButton.performClick()
        idle()
        // The update-password screen opens on top of the account screen. Saving with the right
        // current password returns to accountDetailsFragment.
        val password = (activity.currentFragment() as UpdatePasswordFragment).binding
        password.currentPasswordField.setText("secret1")
        password.newPasswordField.setText("secret22")
        password.toolbar.menu.performIdentifierAction(R.id.update_password_save, 0)
        waitFor { activity.navController.currentDestination!!.id == R.id.accountDetailsFragment }
        assertEquals(R.id.accountDetailsFragment, activity.navController.currentDestination!!.id)
        // The new password now signs in on the server.
        assertEquals("ann@example.com", repository.login("ann@example.com", "secret22").blockingGet().email)
        // I6: signed out, the welcome pager again.
        (activity.currentFragment() as AccountDetailsFragment).binding!!.signOutButton.performClick()
        idle()
        // Signing out leads to loginOptionsFragment and clears the user.
        assertEquals(R.id.loginOptionsFragment, activity.navController.currentDestination!!.id)
        assertEquals(null, repository.user)
    }
}
