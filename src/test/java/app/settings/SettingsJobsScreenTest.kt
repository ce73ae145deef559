/*
 * Drives the settings screens inside a LaunchActivity started through LaunchTest. Each screen is
 * reached by clicks, and waitFor holds until the target fragment and its data are shown.
 * settingsTab opens the tab from the study tab, rowView forces the recycler to lay out so that a
 * row's view exists, and examSettings opens the exam settings from the first row. Results are read
 * from the views and, after refreshUserState, from the repository. The night mode captured at
 * construction is restored after each test.
 */
package app.settings

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import app.core.CurrentDateTimeWrapper
import app.factory.QuizFactory
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.cyriro.android.R
import com.cyriro.android.base.SimpleDialogFragment
import com.cyriro.android.launch.LaunchActivity
import com.cyriro.android.review.filtersheet.FilterBottomSheetFragment
import com.cyriro.android.settings.apppreferences.AppPreferencesFragment
import com.cyriro.android.settings.examsettings.ExamSettingsFragment as ExamSettingsScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import preferences.DisplayPreference
import quavilix.SwitchExamFragment
import quiz.QuizMode
import quiz.QuizSource
import java.time.LocalDateTime
import testsupport.LaunchTest

/** App preferences (I2), exam settings with the subject sheet (I3, G5) and switching exams (I5), from the settings tab. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsScreenTest : LaunchTest() {

    /**
     * Read when the test instance is built, before any test changes it.
     */
    private val nightMode = AppCompatDelegate.getDefaultNightMode()

    /**
     * AppCompatDelegate's default night mode is process-wide, so it is reset after each test to
     * keep the dark mode set here from reaching other tests.
     */
    @After
    fun themeBack() = AppCompatDelegate.setDefaultNightMode(nightMode)

    /**
     * Waits until a toggle row has a non-empty subtitle, which marks the tab's data as loaded,
     * before returning the fragment.
     */
    private fun LaunchActivity.settingsTab(): ExamSettingsFragment {
        studyTab()
        // The tab bar under the study tab opens the settings tab.
        findViewById<BottomNavigationView>(R.id.launch_tabs)!!.selectedItemId = R.id.settingsTabFragment
        waitFor { (currentFragment() as? ExamSettingsFragment)?.adapter?.currentList?.any { it is ToggleRow && it.subtitle.isNotEmpty() } == true }
        return currentFragment() as ExamSettingsFragment
    }

    /** The view of the tab's row at [position], drawn. */
    private fun ExamSettingsFragment.rowView(position: Int): View {
        // The bang turns a missing view binding into an immediate failure.
        val recycler = binding!!.recyclerView
        // Scrolling and then laying out in a tall fixed frame gets the row at position bound, so
        // findViewHolderForAdapterPosition can return it.
        recycler.scrollToPosition(position)
        // A spec of 0 is UNSPECIFIED with size 0 in both directions, so the recycler measures at
        // its wanted size before the fixed layout.
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1080, 20000)
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The exam card's settings button, then the exam settings once drawn. */
    private fun LaunchActivity.examSettings(tab: ExamSettingsFragment = settingsTab()): ExamSettingsScreen {
        // Row 0 is the exam card, and its first button leads to the exam settings.
        tab.rowView(0).findViewById<Button>(R.id.first_button)!!.performClick()
        // Waiting on the exam name text, not only on the fragment, ensures the screen has loaded
        // its data.
        waitFor { (currentFragment() as? ExamSettingsScreen)?.binding?.examName?.text?.isNotEmpty() == true }
        return currentFragment() as ExamSettingsScreen
    }

    /**
     * Returns null when no snackbar is showing.
     */
    private fun LaunchActivity.snackbarText() = findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    @Test
    fun appPreferencesApplyTheThemeAtOnceAndAreKeptForTheNextVisit() {
        signedInWithExam()
        // Declared var because the activity is recreated when the theme changes.
        var activity = start()
        fun open(): AppPreferencesFragment {
            // The menu's app preferences row.
            val tab = (activity.currentFragment() as? ExamSettingsFragment) ?: activity.settingsTab()
            waitFor { tab.adapter.currentList.isNotEmpty() }
            // The row is found by its viewId, not by a fixed index.
            val row = tab.adapter.currentList.indexOfFirst { it is IconRow && it.viewId == R.id.settings_app_preferences }
            tab.rowView(row).findViewById<View>(R.id.row_button)!!.performClick()
            waitFor { activity.currentFragment() is AppPreferencesFragment }
            return activity.currentFragment() as AppPreferencesFragment
        }
        // Looks up the current fragment on every tap, so the taps also work on the recreated
        // activity; idle() lets each click's work run.
        fun tap(id: Int) { (activity.currentFragment() as AppPreferencesFragment).requireView().findViewById<View>(id)!!.performClick(); idle() }
        open()
        tap(R.id.displayPreferenceDarkModeButton)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // The theme applies at once: the activity is made again, on the same screen.
        activity = controller!!.get()
        tap(R.id.showAnswersAtTheEndButton)
        tap(R.id.subjectOrderLowestToHighestButton)
        tap(R.id.submitAnswersManuallyButton)
        // The screen is left before being opened again, so the second open reads the choices back
        // from storage.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()

        val binding = open().binding!!
        // The checked ids of the four groups match the four taps, including the dark mode chosen
        // before the activity was recreated.
        assertEquals(listOf(R.id.displayPreferenceDarkModeButton, R.id.showAnswersAtTheEndButton,
            R.id.subjectOrderLowestToHighestButton, R.id.submitAnswersManuallyButton),
            listOf(binding.displayGroup, binding.secondRadioGroup, binding.subjectOrderGroup, binding.submitGroup).map { it.checkedRadioButtonId })
    }

    @Test
    fun examSettingsSaveTheDateAndTheSubjectsResetProgressAndLeave() {
        signedInWithExam()
        val activity = start()
        val screen = activity.examSettings()
        val binding = screen.binding!!
        binding.examDateRow.performClick()
        idle()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months are zero-based, so month 5 is the sixth month, as the date text below
        // shows.
        picker.updateDate(2027, 5, 1)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { binding.examDate.text.toString() == "June 1, 2027" }
        // refreshUserState reloads the data from the server, so the stored metadata is checked
        // rather than the screen; the saved date is at midnight.
        repository.refreshUserState().blockingGet()
        assertEquals(LocalDateTime.of(2027, 6, 1, 0, 0), repository.userExamMetadata!!.examDate!!.iso)

        // G5: the subject sheet in its exam-editing mode; Safety left out and saved.
        binding.subjectsRow.performClick()
        // The sheet is found by its tag and must be resumed before its binding is used.
        waitFor { activity.supportFragmentManager.findFragmentByTag("FilterSheet")?.isResumed == true }
        val sheet = activity.supportFragmentManager.findFragmentByTag("FilterSheet") as FilterBottomSheetFragment
        // Subjects come in the order they first appear in the questions, and the per-subject
        // counts give the expected selected total.
        val subjects = repository.getQuestions().map { it.subject }.distinct()
        val counts = repository.getQuestions().groupingBy { it.subject }.eachCount()
        val sheetBinding = sheet.binding!!
        // Continue starts disabled because nothing has changed yet.
        assertFalse(sheetBinding.continueButton.isEnabled)
        // Unchecks the second subject; its row is found by using the subject object as its tag.
        sheetBinding.subjectsWidget.findViewWithTag<ViewGroup>(subjects[1]).findViewById<CheckBox>(R.id.subject_check_box)!!.performClick()
        idle()
        // The body text counts the questions left, which is all questions minus those of the
        // unchecked subject: 100 questions with 30 in that subject give 70.
        assertEquals(activity.getString(R.string.select_subjects_num_selected, counts.values.sum() - counts[subjects[1]]!!),
            sheetBinding.bodyText.text.toString())
        assertTrue(sheetBinding.continueButton.isEnabled)
        // Subscribed before continuing, so the close event is caught.
        val closes = screen.presenter.filterBottomSheetUtil.events.test()
        sheetBinding.continueButton.findViewById<View>(R.id.inner_button)!!.performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("FilterSheet") == null }
        assertNull(activity.supportFragmentManager.findFragmentByTag("FilterSheet"))
        // A single tap yields exactly one close event.
        closes.assertValueCount(1)
        repository.refreshUserState().blockingGet()
        // Only the unchecked subject is stored as disabled.
        assertEquals(listOf(subjects[1].id), repository.userExamMetadata!!.disabledSubjectIds)

        // Reset progress, confirmed: the exam's quizzes go.
        repository.updateQuizzes(listOf(QuizFactory.create(QuizMode.QUICK_10, CurrentDateTimeWrapper().now(), emptyList(),
            QuizSource.AUTOMATIC, 0, listOf("Q1")).copy(examId = "STUDY101", isSubmitted = true)))
        // The quiz stored just above, submitted and tied to the exam, is what the confirmed reset
        // must remove.
        binding.resetProgressRow.performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("SimpleDialog")?.isResumed == true }
        (activity.supportFragmentManager.findFragmentByTag("SimpleDialog") as SimpleDialogFragment)
            .requireDialog().findViewById<View>(R.id.button_reset_progress)!!.performClick()
        // Waits until the quizzes are gone and the progress indicator is hidden, so the reset has
        // fully finished.
        waitFor { repository.quizzes.isEmpty() && binding.progress.visibility == View.GONE }
        assertTrue(repository.quizzes.isEmpty())

        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        // Back from the exam settings returns to the settings tab's destination.
        assertEquals(R.id.settingsTabFragment, activity.navController.currentDestination!!.id)
    }

    @Test
    fun switchingExamPicksTheExamThenTheVersionAndTheStudyTabShowsIt() {
        // The second version is offered before sign-in, so that the exam card can announce it.
        server.offerSecondVersion()
        signedInWithExam()
        val activity = start()
        // The exam card tells of the new version.
        val tab = activity.settingsTab()
        // The exam row's showGroup flag is what makes its caption shown.
        waitFor { (tab.adapter.currentList[0] as ToggleRow).showGroup }
        assertTrue(tab.rowView(0).findViewById<View>(R.id.card_caption)!!.isShown)
        activity.examSettings(tab).binding!!.examRow.performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("SwitchExamFragment")?.isResumed == true }
        val sheet = activity.supportFragmentManager.findFragmentByTag("SwitchExamFragment") as SwitchExamFragment
        waitFor { sheet.binding.examList.findViewWithTag<View>("Study 101") != null }
        sheet.binding.examList.findViewWithTag<View>("Study 101").findViewById<View>(R.id.selectExamExamCard)!!.performClick()
        // The version list has two children once an exam is picked, and the second child is the
        // one clicked.
        waitFor { sheet.binding.versionList.childCount == 2 }
        val version = sheet.binding.versionList.getChildAt(1) as TextView
        assertEquals("Study 101, 2027 edition 2.0.0", version.text.toString())
        version.performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("SwitchExamFragment") == null }
        // The snackbar names the new exam without its version number.
        assertEquals("Switched to Study 101, 2027 edition", activity.snackbarText())

        // Back from the exam settings and the settings tab.
        repeat(2) { activity.onBackPressedDispatcher.onBackPressed(); idle() }
        // After two back presses, the study tab header shows the new exam's name.
        assertEquals("Study 101, 2027 edition", activity.studyTab().binding!!.header.examName.text.toString())
    }
}
