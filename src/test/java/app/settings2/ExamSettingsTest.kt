package app.settings2

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.cyriro.android.R
import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.common.ExamVersion
import com.cyriro.android.api.common.ParseDate
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.StudyApplication
import com.cyriro.android.base.SimpleDialogFragment
import com.cyriro.android.launch.LaunchActivity
import com.cyriro.android.review.filtersheet.FilterBottomSheetFragment
import com.cyriro.android.review.filtersheet.FilterBottomSheetViewModel
import com.cyriro.android.settings.examsettings.ExamSettingsFragment
import app.di.ApplicationComponentImpl
import license.LicenseCodeFragment
import license.LicenseCodeSheetUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import quiz.QuizDisplayMode
import quiz.QuizScope
import quavilix.SwitchExamFragment
import quavilix.examList
import quavilix.versionList
import quiz.QuizMode
import stubs.server.ParseServerStandIn
import java.time.LocalDateTime

/** The exam settings screen (I3) and the switch-exam sheet (I5), in the app's activity on the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ExamSettingsTest {

    private val server = ParseServerStandIn.start().also { System.setProperty("api.baseUrl", it.baseUrl) }
    private val controller = Robolectric.buildActivity(LaunchActivity::class.java).setup()
    private val activity = controller.get()
    private val repo = ((activity.application as StudyApplication).generatedComponent() as ApplicationComponentImpl).accountRepository.get()

    @After
    fun stop() {
        controller.pause().stop().destroy()
        server.stop()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until [done], while the io scheduler answers. */
    private fun waitFor(done: () -> Boolean) = repeat(250) { if (!done()) { Thread.sleep(20); idle() } }

    private fun openScreen(): ExamSettingsFragment {
        repo.signUp("ann@example.com", "secret1", "Ann", "Lee").blockingGet()
        val exam = repo.loadBundle().blockingGet().exams.first().exam
        repo.loadExam(exam).blockingGet()
        repo.loadExamContent(exam).blockingGet()
        val fragment = ExamSettingsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        waitFor { fragment.binding!!.examName.text.isNotEmpty() && fragment.binding!!.progress.visibility == View.GONE }
        return fragment
    }

    private fun <T> shown(tag: String): T {
        waitFor { activity.supportFragmentManager.findFragmentByTag(tag)?.isResumed == true }
        @Suppress("UNCHECKED_CAST")
        return activity.supportFragmentManager.findFragmentByTag(tag) as T
    }

    @Test
    fun theExamDateAndTheStudySubjectsAreSavedOnTheServer() {
        val binding = openScreen().binding!!
        assertEquals("Study 101", binding.examName.text.toString())
        assertEquals(activity.getString(R.string.select_exam_date), binding.examDate.text.toString())

        binding.examDateRow.performClick()
        idle()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(2027, 5, 1)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { binding.examDate.text.toString() == "June 1, 2027" }
        assertEquals("June 1, 2027", binding.examDate.text.toString())
        repo.refreshUserState().blockingGet()
        assertEquals(LocalDateTime.of(2027, 6, 1, 0, 0), repo.userExamMetadata!!.examDate!!.iso)

        // The subject sheet lists each subject of the exam once and saves the ones left out.
        binding.subjectsRow.performClick()
        val sheet = shown<FilterBottomSheetFragment>("FilterSheet")
        val subjects = repo.getQuestions().map { it.subject }.distinct()
        val params = sheet.requireArguments().getParcelable<FilterBottomSheetFragment.Params>("Params")!!
        assertEquals(subjects, params.selectedSubjects)
        assertTrue(params.isEditingExamSubjects)
        val sheetModel = ViewModelProvider(sheet)[FilterBottomSheetViewModel::class.java]
        sheetModel.setSubjectSelected(subjects.first(), false)
        sheetModel.confirm()
        waitFor { repo.userExamMetadata?.disabledSubjectIds == listOf(subjects.first().id) || sheet.isRemoving }
        repo.refreshUserState().blockingGet()
        assertEquals(listOf(subjects.first().id), repo.userExamMetadata!!.disabledSubjectIds)
    }

    @Test
    fun resetProgressAsksFirstThenForgetsTheExamsQuizzesAndALicenceCodeIsRefused() {
        val binding = openScreen().binding!!
        val at = LocalDateTime.of(2026, 12, 1, 9, 0)
        repo.updateQuizzes(listOf(Quiz("q1", ParseDate(at), QuizMode.QUICK_10, "STUDY101", QuizDisplayMode.AT_THE_END,
            1, 0, 60, emptyList(), null, at, listOf("Q1"), 0, QuizScope.MANUAL, null, 0, emptyList(), emptyMap(),
            true, false, false, null, null, null, null, 0)))

        binding.resetProgressRow.performClick()
        val dialog = shown<SimpleDialogFragment>("SimpleDialog")
        // Nothing is reset before the destructive button is pressed.
        assertEquals(1, repo.quizzes.size)
        dialog.requireDialog().findViewById<View>(R.id.button_reset_progress)!!.performClick()
        waitFor { repo.quizzes.isEmpty() && binding.progress.visibility == View.GONE }
        assertTrue(repo.quizzes.isEmpty())

        binding.licenseCodeRow.performClick()
        val sheet = shown<LicenseCodeFragment>(LicenseCodeSheetUtil.TAG)
        val view = sheet.requireView()
        view.findViewById<EditText>(R.id.license_code_field)!!.setText("LIC-1")
        view.findViewById<Button>(R.id.license_code_activate)!!.performClick()
        val error = view.findViewById<TextView>(R.id.license_code_error)!!
        waitFor { error.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, error.visibility)
        assertTrue(sheet.isAdded)
    }

    @Test
    fun theSwitchExamSheetPicksAnExamThenAVersionAndSaysItIsLoaded() {
        val fragment = openScreen()
        // A catalogue with a second version of the exam and a second exam.
        val bundle = repo.appBundle!!
        val first = bundle.exams.single()
        val second = first.copy(objectId = "v2", compositeKey = CompositeKey(first.compositeKey.examId, ExamVersion(2, 0, 0)))
        val other = first.copy(objectId = "other", name = "Other exam", compositeKey = CompositeKey("OTHER", ExamVersion(1, 0, 0)))
        val catalogue = bundle.copy(exams = listOf(second, first, other))
        repo.appBundle = catalogue
        repo.bundleSubject.onNext(catalogue)

        fragment.binding!!.examRow.performClick()
        val sheet = shown<SwitchExamFragment>("SwitchExamFragment")
        waitFor { sheet.binding.examList.findViewWithTag<View>("Study 101") != null }
        assertEquals(2, sheet.examAdapter.itemCount)
        sheet.binding.examList.findViewWithTag<View>("Study 101").findViewById<View>(R.id.selectExamExamCard)!!.performClick()
        waitFor { sheet.binding.versionList.childCount == 2 }
        assertEquals(listOf(second, first), sheet.versionAdapter.currentList)
        assertEquals(activity.getString(R.string.switch_exam_choose_version), sheet.binding.titleText.text.toString())

        sheet.binding.versionList.getChildAt(1).performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("SwitchExamFragment") == null }
        assertNull(activity.supportFragmentManager.findFragmentByTag("SwitchExamFragment"))
        assertEquals(first.compositeKey, repo.selectedExamData.current()!!.compositeKey)
    }
}
