/*
 * Drives the quiz screen end to end under Robolectric: each test signs in with an exam, opens the
 * study tab, starts a quiz from one of its buttons and then works TakeQuizFragment's views through
 * clicks and back presses. The timed tests swap RxJava's computation scheduler for a TestScheduler
 * before the quiz starts, so the countdown moves only when a test advances it. An @After hook puts
 * the default handler back. The helpers find the nested QuestionPageView, wait until its choices
 * are loaded, and settle the main looper between steps.
 */
package app.quiz

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.cyriro.android.R
import com.cyriro.android.base.SimpleDialogFragment
import com.cyriro.android.launch.LaunchActivity
import com.cyriro.android.takequiz.QuestionPageView
import com.cyriro.android.takequiz.TakeQuizFragment
import com.google.android.material.slider.Slider
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.LaunchTest
import java.time.Duration
import java.util.concurrent.TimeUnit

/** The quiz screen's tools from the study tab (F5, F6): the timer, passage, explanation, revealed answers, a zoomed image; the day's results. */
@RunWith(RobolectricTestRunner::class)
class QuizToolsScreenTest : LaunchTest() {

    /** The quiz's clock: the timer ticks on the computation scheduler. */
    private val clock = TestScheduler()

    /**
     * Clears the handler the timed tests install, so later tests get RxJava's default computation
     * scheduler; JUnit runs it even when the test fails.
     */
    @After
    fun resetClock() = RxJavaPlugins.setComputationSchedulerHandler(null)

    /**
     * Depth-first search: returns this view if it is a QuestionPageView, otherwise tries each
     * child of a ViewGroup in order and keeps the first hit; a leaf that is not a page gives null.
     */
    private fun View.page(): QuestionPageView? = this as? QuestionPageView
        ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).page() } }

    /**
     * Returns the quiz fragment and its page only once the page's choices have at least one child,
     * so callers never read a page whose question has not loaded.
     */
    private fun LaunchActivity.quizPage(): Pair<TakeQuizFragment, QuestionPageView> {
        // Any missing link (another fragment, no view yet, no page) falls through the elvis to 0,
        // so the wait keeps polling instead of throwing.
        waitFor { (currentFragment() as? TakeQuizFragment)?.view?.page()?.choices?.childCount ?: 0 > 0 }
        val screen = currentFragment() as TakeQuizFragment
        // The !! rests on the wait above, which passes only after a page was found.
        return screen to screen.requireView().page()!!
    }

    /** The study tab with the sample exam and the day's question loaded. */
    private fun studyTab(): Pair<LaunchActivity, app.galvevan.GalveVanFragment> {
        val activity = start()
        val tab = activity.studyTab()
        // The study buttons need both the exam data and the question of the day in the tab's state
        // before a test taps them.
        waitFor { tab.viewModel.currentState().run { examData != null && qotd != null } }
        return activity to tab
    }

    /**
     * The message dialog the screen shows, looked up by its fragment tag; null while none is
     * showing.
     */
    private val LaunchActivity.dialog get() = supportFragmentManager.findFragmentByTag("SimpleDialog") as SimpleDialogFragment?

    /** Runs the screen's animations. */
    private fun animate() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * Advancing the test clock fires every timer tick due in that span, and idle() then lets the
     * main thread apply them.
     */
    private fun seconds(n: Long) {
        clock.advanceTimeBy(n, TimeUnit.SECONDS)
        idle()
    }

    @Test
    fun aTimedQuizCountsDownWarnsRunsIntoOvertimeAndPauses() {
        // Installed before the quiz starts, so the timer's interval is created on the test clock
        // and not on real time.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        signedInWithExam()
        val (activity, tab) = studyTab()
        tab.binding.timed.performClick()
        idle()
        // The count at the slider's end: one question, a minute to answer it.
        val sheet = activity.supportFragmentManager.findFragmentByTag("RalroTecBottomSheet")!!.requireView()
        sheet.requireViewById<Slider>(R.id.question_count_slider).value = 1f
        // The secondary button starts the quiz with the count chosen on the slider.
        sheet.requireViewById<Button>(R.id.question_count_secondary_button).performClick()
        val (screen, _) = activity.quizPage()
        val toolbar = screen.binding.toolbar
        fun timer() = toolbar.title.toString()
        // The colour comes from the toolbar's only TextView child; single() fails if the toolbar
        // holds none or several.
        fun timerColor() = (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<TextView>().single().currentTextColor
        // One question gives one minute, shown as h:mm:ss.
        assertEquals("0:01:00", timer())
        seconds(10)
        assertEquals("0:00:50", timer())
        // After 10 of 60 seconds, with 50 left, the timer already wears the warning colour.
        assertEquals(ContextCompat.getColor(activity, R.color.timer_warning), timerColor())
        // A timed quiz shows a pause icon; the untimed quiz below shows none.
        assertNotNull(screen.binding.pauseButton.drawable)
        screen.binding.pauseButton.performClick()
        seconds(10)
        // Ten seconds pass while paused and the display stays at 50.
        assertEquals("0:00:50", timer())
        screen.binding.pauseButton.performClick()
        seconds(52)
        // After resuming, 52 seconds: 50 use up the limit and the 2 left over show as overtime
        // with a plus sign, back in the default colour.
        assertEquals("+0:00:02", timer())
        assertEquals(ContextCompat.getColor(activity, R.color.timer_default), timerColor())
    }

    @Test
    fun aMockExamOutOfTimeIsSubmittedFromItsTimeUpDialog() {
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        // The mock exam's questions are paid ones: Ann has bought the exam.
        val repository = signedInWithExam()
        // The purchase is first marked on the server for the selected exam's id; restorePurchases
        // then pulls it into the repository.
        server.markPurchase("ann@example.com", repository.selectedExamData.current()!!.compositeKey.examId)
        repository.restorePurchases().blockingGet()
        val (activity, tab) = studyTab()
        tab.binding.mockExam.performClick()
        idle()
        // The mock-exam button opens a dialog first; its negative button goes on into the exam.
        activity.dialog!!.requireDialog().findViewById<View>(R.id.free_dialog_negative)!!.performClick()
        val (screen, _) = activity.quizPage()
        // Ten minutes: the clock stops at the limit and the exam can only be submitted.
        seconds(600)
        // Unlike the timed quiz, the clock stops at zero and does not run into overtime.
        assertEquals("0:00:00", screen.binding.toolbar.title.toString())
        waitFor { activity.dialog != null }
        // The dialog is identified by the title resource it was built with.
        assertEquals(R.string.take_quiz_time_up_title, activity.dialog!!.requireArguments().getInt("titleId"))
        // Calls the dialog's callback directly with the submit button's id instead of clicking a
        // view.
        activity.dialog!!.onButtonClick!!(R.id.incomplete_quiz_dialog_submit)
        waitFor { activity.navController.currentDestination?.id == R.id.mockExamScoringFragment }
        assertEquals(R.id.mockExamScoringFragment, activity.navController.currentDestination!!.id)
        // The submission is stored in the background, so the test waits for the repository's quiz
        // list.
        waitFor { repository.quizzes.isNotEmpty() }
        assertEquals(QuizMode.MOCK_EXAM, repository.quizzes.single().mode)
    }

    @Test
    fun aPassageAndItsZoomedImageTheExplanationAndTheDaysAnswersRevealed() {
        signedInWithExam()
        val (activity, tab) = studyTab()
        tab.binding.quick10.performClick()
        var (screen, page) = activity.quizPage()
        // Steps forward through the four questions until the wanted prompt shows; each step waits
        // for the counter to read "i / 4" before the prompt is checked again.
        for (i in 2..4) if (page.promptText.text.toString() != "What is the first step?") {
            screen.binding.nextButton.performClick()
            waitFor { screen.binding.pageText.text.toString() == "$i / 4" }
        }
        // An untimed quiz has no pause icon.
        assertNull(screen.binding.pauseButton.drawable)
        // The passage shows on a tap of the question, with its image.
        assertFalse(page.passageText.isVisible)
        page.promptText.performClick()
        waitFor { page.passageText.isVisible }
        assertEquals("A spill of an unknown liquid is found in the corridor.", page.passageText.text.toString())
        // A tap zooms the image over the question; back closes it and stays in the quiz.
        page.passageImage.performClick()
        animate()
        // The zoom animation runs first, and the photo may load after it.
        waitFor { screen.binding.questionPhoto.drawable != null }
        assertTrue(screen.binding.takeQuizZoomableImageContainer.isVisible)
        assertFalse(screen.binding.quizContainer.isVisible)
        activity.onBackPressedDispatcher.onBackPressed()
        animate()
        assertFalse(screen.binding.takeQuizZoomableImageContainer.isVisible)
        assertTrue(screen.binding.quizContainer.isVisible)
        // No dialog opened: the back press only closed the zoom and did not start quitting.
        assertNull(activity.dialog)
        // The explanation, once the answer is checked.
        assertFalse(page.explanationButton.isVisible)
        (page.choices.getChildAt(0) as Button).performClick()
        // Check answer appears only once a choice is selected.
        waitFor { page.checkAnswerButton.isVisible }
        page.checkAnswerButton.performClick()
        waitFor { page.explanationButton.isVisible }
        page.explanationButton.performClick()
        waitFor { page.explanationText.isVisible }
        assertEquals("Keep people away from the spill first.", page.explanationText.text.toString())

        // The day's question, submitted, reveals its answer with the explanation.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { activity.dialog != null }
        activity.dialog!!.onButtonClick!!(R.id.incomplete_quiz_dialog_submit)
        activity.studyTab().binding.cardQotd.performClick()
        activity.quizPage().let { screen = it.first; page = it.second }
        // The reveal button stays hidden until the quiz is ended.
        assertFalse(page.revealButton.isVisible)
        (page.choices.getChildAt(0) as Button).performClick()
        waitFor { screen.binding.endQuizButton.isVisible }
        screen.binding.endQuizButton.performClick()
        waitFor { page.revealButton.isVisible }
        // The button's label switches between the reveal and hide strings on each tap.
        assertEquals(activity.getString(R.string.quiz_reveal_answers), page.revealButton.text.toString())
        assertFalse(page.explanationText.isVisible)
        page.revealButton.performClick()
        waitFor { page.explanationText.isVisible }
        assertEquals(activity.getString(R.string.quiz_hide_answers), page.revealButton.text.toString())
        // F7: its "View results" shows them.
        screen.binding.endQuizButton.performClick()
        waitFor { activity.navController.currentDestination?.id == R.id.quizResultsFragment }
        assertEquals(R.id.quizResultsFragment, activity.navController.currentDestination!!.id)
    }
}
