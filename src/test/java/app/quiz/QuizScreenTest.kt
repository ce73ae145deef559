/*
 * Runs whole quizzes through LaunchActivity. A study-tab card starts TakeQuizFragment, and the
 * test taps choices and buttons on the QuestionPageView found in the screen's view tree. It
 * follows the outcome through dialogs, navigation and the quizzes the repository records. Helpers
 * build a paid or free start on the study tab and open Quick 10 on its first page. Answers, paging
 * and saving all land after the click, so each step polls with waitFor on the view, the view
 * model's state or the fragment manager before the next tap.
 */
package app.quiz

import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.view.children
import com.cyriro.android.R
import com.cyriro.android.base.SimpleDialogFragment
import com.cyriro.android.launch.LaunchActivity
import com.cyriro.android.takequiz.QuestionPageView
import com.cyriro.android.takequiz.TakeQuizFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.LaunchTest
import java.time.Duration

/** Taking a quiz from the study tab (F1-F4, F7) to its results, on the stand-in server: the page is composed in the screen's ComposeView. */
@RunWith(RobolectricTestRunner::class)
class QuizScreenTest : LaunchTest() {

    /**
     * A depth-first search of the view tree that returns the first QuestionPageView, or null when
     * the subtree holds none.
     */
    private fun View.page(): QuestionPageView? = this as? QuestionPageView
        ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).page() } }

    /**
     * Indexes into choices. The cast to Button suits plain choices, while the matrix question's
     * rows are ViewGroups and are read separately.
     */
    private fun QuestionPageView.choice(i: Int) = choices.getChildAt(i) as Button

    /** A sideways drag across the page, starting on its first choice, by [dx] pixels. */
    private fun QuestionPageView.swipe(dx: Float) = listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to dx, MotionEvent.ACTION_UP to dx)
        .forEach { (action, x) -> dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 160f + x, choices.top + 10f, 0)) }

    /**
     * Null while no SimpleDialog is showing, so tests use it to wait for a dialog to appear and to
     * go away.
     */
    private val LaunchActivity.dialog get() = supportFragmentManager.findFragmentByTag("SimpleDialog") as SimpleDialogFragment?

    /** Ann, who has bought the sample exam, on the study tab. */
    private fun paidOnTheStudyTab(): Pair<LaunchActivity, app.galvevan.GalveVanFragment> {
        val repository = signedInWithExam()
        // The purchase is marked on the server for the selected exam's id and then restored, so
        // the account is paid before start().
        server.markPurchase("ann@example.com", repository.selectedExamData.current()!!.compositeKey.examId)
        repository.restorePurchases().blockingGet()
        val activity = start()
        val tab = activity.studyTab()
        // Waits until the exam is in the tab's state, so cards are tapped only after it.
        waitFor { tab.viewModel.currentState().examData != null }
        return activity to tab
    }

    /** Ann with the sample exam (bought when [paid]): Quick 10 started from the study tab, its first page shown. */
    private fun quick10(paid: Boolean = false): Pair<LaunchActivity, TakeQuizFragment> {
        val (activity, tab) = if (paid) paidOnTheStudyTab() else signedInOnTheStudyTab()
        tab.binding.quick10.performClick()
        // Ready once the page shows at least one choice. The expression reads as (… ?: 0) > 0,
        // since the elvis operator binds tighter than the comparison.
        waitFor { (activity.currentFragment() as? TakeQuizFragment)?.view?.page()?.choices?.childCount ?: 0 > 0 }
        return activity to activity.currentFragment() as TakeQuizFragment
    }

    @Test
    fun quick10FromTheStudyTabIsAnsweredFlaggedPagedAndEnded() {
        val (activity, screen) = quick10()
        val page = screen.requireView().page()!!
        // A free account's Quick 10 has four pages here; the paid matrix test below sees ten.
        assertEquals("1 / 4", screen.binding.pageText.text.toString())
        // The error card shows only when the questions fail to load (the motion layout's sets leave it to the screen).
        assertFalse(screen.binding.errorView.root.isShown)
        val first = page.promptText.text.toString()
        // F2: the tapped choice is marked as the answer.
        page.choice(0).performClick()
        // The chosen answer is marked by a leading "● " on the choice text.
        waitFor { page.choice(0).text.startsWith("● ") }
        assertTrue(page.choice(0).isSelected)
        // F2: checking the answer marks the right choice.
        page.checkAnswerButton.performClick()
        waitFor { (0 until page.choices.childCount).any { page.choice(it).text.startsWith("✓ ") } }
        assertTrue((0 until page.choices.childCount).any { page.choice(it).text.startsWith("✓ ") })
        // F4: the flag is kept on the question.
        screen.binding.flagButton.performClick()
        waitFor { screen.viewModel.currentState().flaggedQuestionSerials.isNotEmpty() }
        // Only the current question's serial is flagged.
        assertEquals(listOf(screen.viewModel.currentState().quiz.questionSerials[0]), screen.viewModel.currentState().flaggedQuestionSerials)
        // F3: next and previous.
        screen.binding.nextButton.performClick()
        waitFor { screen.binding.pageText.text.toString() == "2 / 4" }
        // A different prompt shows that the page content changed, not only the counter.
        assertNotEquals(first, page.promptText.text.toString())
        screen.binding.previousButton.performClick()
        waitFor { screen.binding.pageText.text.toString() == "1 / 4" }
        assertEquals(first, page.promptText.text.toString())
        // F3: a swipe leftwards goes on, rightwards back; the page dots show every page.
        page.swipe(-100f)
        waitFor { screen.binding.pageText.text.toString() == "2 / 4" }
        page.swipe(100f)
        waitFor { screen.binding.pageText.text.toString() == "1 / 4" }
        assertEquals(4, screen.binding.pageIndicator.childCount)
        // F7: ending with questions unanswered asks first.
        screen.binding.endQuizButton.performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("SimpleDialog") != null }
        (activity.supportFragmentManager.findFragmentByTag("SimpleDialog") as SimpleDialogFragment).dismiss()
        // F7: with every question answered, ending finishes the quiz and opens its results.
        for (i in 2..4) {
            screen.binding.nextButton.performClick()
            waitFor { screen.binding.pageText.text.toString() == "$i / 4" }
            page.choice(0).performClick()
            waitFor { page.choice(0).isSelected }
        }
        screen.binding.endQuizButton.performClick()
        // No dialog this time: with every question answered, ending goes straight to the results.
        waitFor { activity.navController.currentDestination?.id == R.id.quizResultsFragment }
        assertEquals(R.id.quizResultsFragment, activity.navController.currentDestination!!.id)
        // F8: the finished quiz is recorded on the server.
        waitFor { repository.quizzes.isNotEmpty() }
        // One quiz is saved, with four answers, one for each page.
        assertEquals(4, repository.quizzes.single().answers.size)
    }

    @Test
    fun aQuizTheServerFailsToRecordOffersARetryWhichRecordsIt() {
        val (activity, screen) = quick10()
        screen.requireView().page()!!.choice(0).performClick()
        waitFor { screen.requireView().page()!!.choice(0).isSelected }
        // The session is gone when the quiz ends: the record call fails.
        val user = repository.parseApi.currentUser
        // With currentUser cleared the record call fails; the old user is kept so it can be put
        // back.
        repository.parseApi.currentUser = null
        screen.binding.endQuizButton.performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("SimpleDialog") != null }
        (activity.supportFragmentManager.findFragmentByTag("SimpleDialog") as SimpleDialogFragment).onButtonClick!!(R.id.incomplete_quiz_dialog_submit)
        waitFor { activity.supportFragmentManager.findFragmentByTag("RetryDialog") != null }
        val retry = activity.supportFragmentManager.findFragmentByTag("RetryDialog") as SimpleDialogFragment
        // The retry dialog's message carries the save error, and nothing is recorded yet.
        assertEquals("The quiz could not be saved. No user is signed in.", retry.requireArguments().getString("message"))
        assertTrue(repository.quizzes.isEmpty())

        // The user is put back before retrying, so the second attempt can save.
        repository.parseApi.currentUser = user
        retry.onButtonClick!!(R.id.quiz_load_error_dialog_retry)
        waitFor { repository.quizzes.isNotEmpty() }
        // Only the first page was answered, so the record holds one answer.
        assertEquals(1, repository.quizzes.single().answers.size)
    }

    @Test
    fun aMockExamFromTheStudyTabEndsOnItsScoringScreenThenItsResults() {
        // The mock exam's questions are paid ones: Ann has bought the exam.
        val (activity, tab) = paidOnTheStudyTab()
        tab.binding.mockExam.performClick()
        idle()
        // No exam date: the dialog's "take it anyway" starts the mock exam.
        (activity.supportFragmentManager.findFragmentByTag("SimpleDialog") as SimpleDialogFragment)
            .requireDialog().findViewById<View>(R.id.free_dialog_negative)!!.performClick()
        waitFor { (activity.currentFragment() as? TakeQuizFragment)?.view?.page()?.choices?.childCount ?: 0 > 0 }
        val screen = activity.currentFragment() as TakeQuizFragment
        assertEquals(QuizMode.MOCK_EXAM, screen.viewModel.currentState().quiz.mode)
        screen.requireView().page()!!.choice(0).performClick()
        waitFor { screen.requireView().page()!!.choice(0).isSelected }
        // F3: with half of its questions answered, moving on brings the halfway prompt, once.
        screen.binding.nextButton.performClick()
        waitFor { activity.dialog != null }
        // After a single answer the halfway prompt comes up on moving to the next page.
        assertEquals(R.string.take_quiz_halfway_title, activity.dialog!!.requireArguments().getInt("titleId"))
        activity.dialog!!.requireDialog().findViewById<View>(R.id.incomplete_quiz_dialog_submit)!!.performClick()
        waitFor { activity.dialog == null }
        // halfwayPromptShown is kept in the quiz, so the prompt is not shown again.
        assertTrue(screen.viewModel.currentState().quiz.halfwayPromptShown)
        // F7: a mock exam is confirmed before it is scored.
        screen.binding.endQuizButton.performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("SimpleDialog") != null }
        (activity.supportFragmentManager.findFragmentByTag("SimpleDialog") as SimpleDialogFragment).onButtonClick!!(R.id.incomplete_quiz_dialog_submit)
        // F9: the scoring interstitial, then the results by themselves.
        waitFor { activity.navController.currentDestination?.id == R.id.mockExamScoringFragment }
        assertEquals(R.id.mockExamScoringFragment, activity.navController.currentDestination!!.id)
        // The scoring screen is recognised by a direct child TextView showing the
        // mock_exam_scoring string.
        assertTrue((activity.currentFragment()!!.requireView() as ViewGroup).children
            .any { (it as? TextView)?.text == activity.getString(R.string.mock_exam_scoring) })
        // Advancing the main looper's clock by two seconds lets the delayed move to the results
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        waitFor { activity.navController.currentDestination?.id == R.id.quizResultsFragment }
        assertEquals(R.id.quizResultsFragment, activity.navController.currentDestination!!.id)
    }

    @Test
    fun aQuizLeftHalfwayIsKeptAndResumedFromTheStudyTab() {
        val (activity, screen) = quick10()
        screen.requireView().page()!!.choice(0).performClick()
        waitFor { screen.viewModel.currentState().quiz.answers.isNotEmpty() }
        val serials = screen.viewModel.currentState().quiz.questionSerials
        // F7: the toolbar's close asks, then leaves with the progress kept.
        screen.binding.toolbar.children.filterIsInstance<ImageButton>().single().performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("SimpleDialog") != null }
        (activity.supportFragmentManager.findFragmentByTag("SimpleDialog") as SimpleDialogFragment).onButtonClick!!(R.id.incomplete_quiz_dialog_submit)
        // studyTab() is called again to get the tab that is now shown.
        val tab = activity.studyTab()
        // E1: the study tab offers the quiz again, with its answer.
        waitFor { tab.binding.resume.visibility == View.VISIBLE }
        tab.binding.resume.performClick()
        // QuestionsLoaded means the resumed quiz has its questions back.
        waitFor { (activity.currentFragment() as? TakeQuizFragment)?.viewModel?.currentState()?.questionsState is QuestionsLoaded }
        val resumed = (activity.currentFragment() as TakeQuizFragment).viewModel.currentState().quiz
        // Same serials in the same order, and the one answer kept.
        assertEquals(serials, resumed.questionSerials)
        assertEquals(1, resumed.answers.size)
    }

    @Test
    fun theQuestionOfTheDayIsAnsweredFromTheStudyTabAndRecorded() {
        signedInWithExam()
        val activity = start()
        val tab = activity.studyTab()
        // The card is tapped only once the day's question is in the tab's state.
        waitFor { tab.viewModel.currentState().qotd != null }
        tab.binding.cardQotd.performClick()
        waitFor { (activity.currentFragment() as? TakeQuizFragment)?.view?.page()?.choices?.childCount ?: 0 > 0 }
        val screen = activity.currentFragment() as TakeQuizFragment
        assertEquals(QuizMode.QOTD, screen.viewModel.currentState().quiz.mode)
        screen.requireView().page()!!.choice(0).performClick()
        waitFor { screen.viewModel.currentState().quiz.answers.isNotEmpty() }
        // F7: the day's question is shared as text.
        screen.binding.shareButton.performClick()
        idle()
        // The shared intent is wrapped in a chooser; the inner one sits in EXTRA_INTENT and its
        // text must equal the prompt.
        val shared = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(screen.requireView().page()!!.promptText.text.toString(), shared.getStringExtra(Intent.EXTRA_TEXT))
        // The only question is answered, so ending records the quiz with no dialog to handle.
        screen.binding.endQuizButton.performClick()
        // C5, F8: the day's question is recorded as such once submitted; back then leaves without asking.
        waitFor { repository.quizzes.isNotEmpty() }
        assertEquals(QuizMode.QOTD, repository.quizzes.single().mode)
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { activity.navController.currentDestination?.id == R.id.galveVanFragment }
        // Back after submitting returns to galveVanFragment.
        assertEquals(R.id.galveVanFragment, activity.navController.currentDestination!!.id)
        // E1: the day's question opens again with its answer.
        activity.studyTab().binding.cardQotd.performClick()
        waitFor { (activity.currentFragment() as? TakeQuizFragment)?.view?.page()?.choices?.childCount ?: 0 > 0 }
        assertTrue((activity.currentFragment() as TakeQuizFragment).requireView().page()!!.choice(0).isSelected)
    }

    @Test
    fun aMatrixQuestionIsAnsweredCellByCellAndRecorded() {
        val (activity, screen) = quick10(paid = true)
        val page = screen.requireView().page()!!
        // Steps through pages 2 to 5, since the matrix question is the fifth of ten.
        for (i in 2..5) {
            screen.binding.nextButton.performClick()
            waitFor { screen.binding.pageText.text.toString() == "$i / 10" }
        }
        assertEquals("Match each organ with its system.", page.promptText.text.toString())
        // F2: a choice per row and column: Heart (circulatory, respiratory), then Lungs.
        val cells = page.choices.children.filterIsInstance<ViewGroup>().flatMap { it.children }.map { it as Button }.toList()
        assertEquals(listOf("Circulatory", "Respiratory", "Circulatory", "Respiratory"), cells.map { it.text.toString() })
        // cells[0] pairs Heart with Circulatory.
        cells[0].performClick()
        waitFor { screen.viewModel.currentState().quiz.answers.isNotEmpty() }
        // The last row's second cell pairs Lungs with Respiratory; both cells end up in one answer
        // with two selectedChoiceIds.
        page.choices.children.filterIsInstance<ViewGroup>().last().getChildAt(1).performClick()
        waitFor { screen.viewModel.currentState().quiz.answers.single().selectedChoiceIds.size == 2 }
        screen.binding.endQuizButton.performClick()
        waitFor { activity.dialog != null }
        // Ending still asks because the other pages are unanswered; submit records the quiz
        // anyway.
        activity.dialog!!.onButtonClick!!(R.id.incomplete_quiz_dialog_submit)
        waitFor { repository.quizzes.isNotEmpty() }
        // Only Q5 is recorded, marked correct for the two cells chosen.
        assertEquals(listOf("Q5" to true), repository.quizzes.single().answers.map { it.questionSerial to it.isCorrect })
    }
}
