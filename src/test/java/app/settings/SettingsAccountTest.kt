/*
 * Tests settings logic against a local server that is started with each test instance and stopped
 * after each test, plus a repository built over it and the selected-exam preferences. The
 * preferences test seeds stored values and checks both the mapped radio selections and that
 * changes are judged against the starting state. The password tests push whole states through emit
 * and read the two output streams. The sign-out test fills files and preferences first, so that
 * clearUserData has something to remove.
 */
package app.settings

import testsupport.testRepository
import androidx.appcompat.app.AppCompatDelegate
import app.account.AppPreferences
import app.account.SelectedExamPreferences
import app.analytics.Analytics
import app.settings.mvi.AppPreferencesMapper
import app.settings.mvi.AppPreferencesViewModel
import app.updatepassword.Action
import app.updatepassword.ErrorMessage
import app.updatepassword.ErrorState
import app.updatepassword.PasswordField
import app.updatepassword.SendForgotPasswordEmailState
import app.updatepassword.ShowErrorAlert
import app.updatepassword.State
import app.updatepassword.UpdatePasswordFunctions
import app.updatepassword.UpdatePasswordState
import app.updatepassword.UpdatePasswordViewModel
import com.cyriro.android.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import preferences.DisplayPreference
import preferences.SubjectOrder
import stubs.server.ParseServerStandIn
import util.DeviceThemeUtil

/** App preferences, the update-password screen's states and sign-out, on the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class SettingsAccountTest {

    private val server = ParseServerStandIn.start()
    private val context = RuntimeEnvironment.getApplication()
    private val exams = SelectedExamPreferences(context)
    private val repo = testRepository(server.baseUrl, exams, context)

    @After
    fun stop() = server.stop()

    /**
     * Waits for the sign-up to finish and returns the same repository, now holding a user.
     */
    private fun signedIn() = repo.apply { signUp("ann@example.com", "secret1", "Ann", "Lee").blockingGet() }

    @Test
    fun appPreferencesStartFromWhatIsStoredReportEditsAndApplyTheThemeAtOnce() {
        val prefs = AppPreferences(context)
        // The values are written before the view model is built, so its first selections come from
        // storage. The asserts below expect them to pick the alphabetical and answers-at-the-end
        // buttons.
        prefs.sharedPreferences.edit().putInt("SubjectOrder", 2).putInt(AppPreferences.SHOW_ANSWERS_MODE, 1).apply()
        val themes = DeviceThemeUtil(prefs)
        val viewModel = AppPreferencesViewModel(AppPreferencesMapper(), prefs, themes, repo, Analytics())

        val selections = viewModel.radioSelections.blockingGet()
        assertEquals(R.id.showAnswersAtTheEndButton, selections.showAnswers)
        assertEquals(R.id.subjectOrderAlphabeticalButton, selections.subjectOrder)
        assertEquals(R.id.displayPreferenceDeviceThemeButton, selections.displayPreference)

        // There are three values for two setState calls; the first is the state at subscription,
        // which has no changes.
        val results = viewModel.outputs.test()
        val start = viewModel.latest
        viewModel.setState(start.copy(subjectOrder = SubjectOrder.LOWEST_TO_HIGHEST_SCORE))
        // Restoring the starting state reports no changes again, so changes are measured against
        // the start, not by whether any edit happened.
        viewModel.setState(start)
        assertEquals(listOf(false, true, false), results.values().map { it.hasChanges })
        assertFalse(results.values().last().showAnswersAsIGo)

        // Setting the preference applies the night mode at once and also stores it, so a fresh
        // AppPreferences reads it back.
        themes.displayPreference = DisplayPreference.DARK_MODE
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(DisplayPreference.DARK_MODE, AppPreferences(context).displayPreference())
        themes.displayPreference = DisplayPreference.LIGHT_MODE
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun updatePasswordSavesOnlyWithBothFieldsAndShowsEachError() {
        // signedIn() supplies a repository with a user; without one the constructor throws, as the
        // next test expects.
        val viewModel = UpdatePasswordViewModel(UpdatePasswordFunctions(0), signedIn(), context.resources)
        val views = viewModel.outputs.test()
        // Subscribed before any emit, so the starting IDLE action is recorded.
        val actions = viewModel.firstFlow.test()
        val empty = viewModel.latest
        assertEquals("ann@example.com", empty.user.email)

        // The blank new password is not expected to enable saving; only the next emit, with both
        // fields filled, turns the button on.
        viewModel.emit(empty.copy(currentPassword = "secret1", newPassword = " "))
        viewModel.emit(empty.copy(currentPassword = "secret1", newPassword = "secret2"))
        viewModel.emit(empty.copy(updatePasswordState = ErrorState(PasswordField.CURRENT_PASSWORD, "Wrong password")))
        viewModel.emit(empty.copy(updatePasswordState = ErrorState(PasswordField.NEW_PASSWORD, "Too short")))
        // The blank new password renders the same as the empty form, so it is not rendered again.
        assertEquals(listOf(false, true, false, false), views.values().map { it.saveButtonIsEnabled })
        // Index 2 is the current-password error, because the blank state was not rendered, leaving
        // four views for five states.
        val current = views.values()[2]
        assertTrue(current.alertBoxIsVisible && current.showCurrentPasswordError && !current.showNewPasswordError)
        assertEquals("Wrong password", current.alertBoxText)
        assertTrue(views.values()[3].showNewPasswordError)

        // The earlier error states added no action after IDLE. Here SAVING is reported even though
        // the email state is SENT, and only the later SENT state on its own gives DONE.
        viewModel.emit(empty.copy(updatePasswordState = UpdatePasswordState.SAVING,
            sendForgotPasswordEmailState = SendForgotPasswordEmailState.SENT))
        viewModel.emit(empty.copy(sendForgotPasswordEmailState = ErrorMessage("No connection")))
        viewModel.emit(empty.copy(sendForgotPasswordEmailState = SendForgotPasswordEmailState.SENT))
        assertEquals(listOf(Action.IDLE, Action.SAVING, ShowErrorAlert("No connection"), Action.DONE), actions.values())
    }

    @Test(expected = IllegalStateException::class)
    fun updatePasswordNeedsASignedInUser() {
        // repo has no user here because signedIn() is not called.
        UpdatePasswordViewModel(UpdatePasswordFunctions(0), repo, context.resources)
    }

    @Test
    fun signOutLeavesNothingStored() {
        signedIn()
        // Loading the bundle, an exam and its content writes files to app storage, which the
        // fileList checks rely on.
        val exam = repo.loadBundle().blockingGet().exams.first().exam
        repo.loadExam(exam).blockingGet()
        repo.loadExamContent(exam).blockingGet()
        val prefs = AppPreferences(context)
        DeviceThemeUtil(prefs).displayPreference = DisplayPreference.DARK_MODE
        prefs.sharedPreferences.edit().putInt("SubjectOrder", 1).apply()
        // Files must exist before sign-out, or the empty check at the end would prove nothing.
        assertTrue(context.fileList().isNotEmpty())

        repo.clearUserData()

        assertNull(repo.user)
        assertTrue(exams.preferences.all.isEmpty())
        assertNull(SelectedExamPreferences(context).current())
        assertTrue(prefs.sharedPreferences.all.isEmpty())
        // With the stored preferences cleared, the display preference falls back to AUTO.
        assertEquals(DisplayPreference.AUTO, prefs.displayPreference())
        assertTrue(context.fileList().isEmpty())
        assertTrue(repo.getQuestions().isEmpty())
    }
}
