/*
 * Checks the settings screens' view models and mappers against a local server started for each
 * test, with a repository signed up as a fresh user. The password test sends the login call's
 * answer through SaveNewPassword and SaveFailureHandler, so it covers both outcomes without a
 * screen. The subjects test watches the filter sheet's output and navigation streams, first in
 * editing mode, which saves, then in filter mode, which hands the choice back.
 */
package app.settings

import testsupport.testRepository
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import app.account.SelectedExamPreferences
import app.updatepassword.ErrorState
import app.updatepassword.PasswordField
import app.updatepassword.SaveFailureHandler
import app.updatepassword.SaveNewPassword
import app.updatepassword.UpdatePasswordFunctions
import app.updatepassword.UpdatePasswordState
import app.updatepassword.UpdatePasswordViewModel
import bottomsheet.SaveStatus
import bottomsheet.SheetEvent
import bottomsheet.SubjectsApplied
import com.cyriro.android.review.filtersheet.FilterBottomSheetFragment
import com.cyriro.android.review.filtersheet.FilterBottomSheetViewModel
import presentation.SubjectItemsBuilder
import presentation.SubjectsViewStateFactory
import com.cyriro.android.R
import com.cyriro.android.api.request.LoginWithPasswordRequest
import io.reactivex.rxjava3.core.Maybe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import quavilix.CurrentPageChanged
import quavilix.ExamDataLoaded
import quavilix.ExamLoadFinished
import quavilix.QuaviLixMode
import quavilix.StateMapper
import quavilix.Success
import versionlist.VersionItem
import app.ui.callbacks.SelectExamExamRow
import android.text.SpannableStringBuilder
import android.view.View
import stubs.server.ParseServerStandIn

/** The settings screens' jobs, run through their first-commit code on the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {

    /**
     * JUnit builds a new instance for each test, so every test gets its own server, which stop()
     * shuts down afterwards.
     */
    private val server = ParseServerStandIn.start()
    private val context = RuntimeEnvironment.getApplication()
    private val exams = SelectedExamPreferences(context)
    /**
     * The repository sends its calls to this server's base URL and keeps the selected exam in the
     * preferences above.
     */
    private val repo = testRepository(server.baseUrl, exams, context)

    @After
    fun stop() = server.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun updatePasswordSavesTheNewPasswordAndReportsAWrongCurrentOne() {
        repo.signUp("ann@example.com", "secret1", "Ann", "Lee").blockingGet()
        val viewModel = UpdatePasswordViewModel(UpdatePasswordFunctions(0), repo, context.resources)
        // Logs in with current and, on success, saves the new password through SaveNewPassword.
        // Any error, such as a refused login, becomes a state through SaveFailureHandler. An empty
        // result is read as IDLE, so each call yields exactly one state.
        fun check(current: String) = repo.api.service.loginWithPassword(LoginWithPasswordRequest("ann@example.com", current))
            .flatMapMaybe(SaveNewPassword(viewModel, 0, "secret2"))
            .onErrorReturn(SaveFailureHandler(viewModel, 1))
            .toObservable().defaultIfEmpty(UpdatePasswordState.IDLE)
            .blockingSingle()

        val wrong = check("not-it") as ErrorState
        assertEquals(PasswordField.CURRENT_PASSWORD, wrong.type)
        assertEquals(context.getString(R.string.update_password_wrong_current), wrong.message)

        // With the right current password the chain ends as IDLE. Afterwards only the new password
        // signs in: the old login's error is completed away by onErrorComplete, so blockingGet
        // returns null.
        assertEquals(UpdatePasswordState.IDLE, check("secret1"))
        assertTrue(repo.login("ann@example.com", "secret2").blockingGet().email == "ann@example.com")
        assertTrue(Maybe.fromSingle(repo.login("ann@example.com", "secret1")).onErrorComplete().blockingGet() == null)
    }

    @Test
    fun examSubjectsChangedInTheSheetAreSavedOnTheServerThenItCloses() {
        repo.signUp("ann@example.com", "secret1", "Ann", "Lee").blockingGet()
        val exam = repo.loadBundle().blockingGet().exams.first().exam
        repo.loadExam(exam).blockingGet()
        repo.loadExamContent(exam).blockingGet()
        val subjects = repo.getSubjects()
        assertTrue(subjects.size > 1)
        // Question count per subject, in the order the subjects first appear among the questions.
        val counts = LinkedHashMap(repo.getQuestions().groupBy { it.subject }.mapValues { it.value.size })
        val res = context.resources
        // Passes the subjects, counts and mode under the "Params" key, where the view model reads
        // its arguments.
        fun sheet(editing: Boolean) = FilterBottomSheetViewModel(
            SavedStateHandle(mapOf("Params" to FilterBottomSheetFragment.Params(subjects, counts, editing))),
            SubjectsViewStateFactory(SubjectItemsBuilder(res), res), repo)

        val viewModel = sheet(editing = true)
        val views = viewModel.outputs.test()
        val events = viewModel.navigation.test()
        // Unchanged, the exam's subjects cannot be saved; none selected, neither.
        assertFalse(views.values().last().primaryButtonEnabled)
        viewModel.setAllSubjectsSelected(false)
        assertFalse(views.values().last().primaryButtonEnabled)
        // With none selected, the question count is shown in the error colour.
        assertEquals(R.color.error, views.values().last().numberOfQuestionsColor)
        viewModel.setAllSubjectsSelected(true)
        viewModel.setSubjectSelected(subjects.first(), false)
        val chosen = views.values().last()
        assertTrue(chosen.primaryButtonEnabled)
        // With every subject on but the first, the count is the total minus the first's: counts of
        // 30 and 20, with the first at 30, show 20.
        assertEquals(context.getString(R.string.select_subjects_num_selected, counts.values.sum() - counts[subjects.first()]!!),
            chosen.numberOfQuestionsText)

        viewModel.confirm()
        // Waits for two navigation events. The last must be DISMISS, and by then the save state is
        // SAVED.
        events.awaitCount(2)
        assertEquals(SaveStatus.SAVED, viewModel.latest.saveState)
        assertEquals(SheetEvent.DISMISS, events.values().last())
        // Syncs again so the check reads the server's copy, which lists the one turned-off subject
        // as disabled.
        repo.syncUserData().blockingGet()
        assertEquals(listOf(subjects.first().id), repo.userExamMetadata!!.disabledSubjectIds)

        // As a filter, the sheet hands back the confirmed choice instead of saving it.
        val filter = sheet(editing = false)
        val applied = filter.navigation.test()
        filter.setSubjectSelected(subjects.last(), false)
        filter.confirm()
        // In filter mode, confirm emits SubjectsApplied holding every subject but the one turned
        // off, as a set.
        assertEquals(SubjectsApplied(subjects.dropLast(1).toSet()), applied.values().last())
    }

    @Test
    fun switchExamStateMapperTurnsTapsPagesAndLoadsIntoTheSheetsActions() {
        repo.signUp("ann@example.com", "secret1", "Ann", "Lee").blockingGet()
        val exam = repo.loadBundle().blockingGet().exams.first().exam
        val row = SelectExamExamRow(exam, "Study exam", SpannableStringBuilder("12 questions"), View.GONE, true)
        // Both row types give back the exam they hold, and each TO_ mapper wraps its input in the
        // matching action.
        assertEquals(exam, StateMapper.EXAM_ROW_DATA.apply(row))
        assertEquals(exam, StateMapper.VERSION_ROW_DATA.apply(VersionItem(exam)))
        assertEquals(ExamDataLoaded(exam), StateMapper.TO_EXAM_DATA_LOADED.apply(StateMapper.EXAM_ROW_DATA.apply(row)))
        assertEquals(CurrentPageChanged(QuaviLixMode.LIST_VERSIONS), StateMapper.TO_CURRENT_PAGE_CHANGED.apply(QuaviLixMode.LIST_VERSIONS))
        assertEquals(ExamLoadFinished(Success(exam.name)), StateMapper.TO_EXAM_LOAD_FINISHED.apply(Success(exam.name)))
    }
}
