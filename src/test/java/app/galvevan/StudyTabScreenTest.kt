/*
 * Drives LaunchActivity under Robolectric against the server and checks where a start lands and
 * what the study tab's cards do. Each test seeds account state first, through a repository from
 * testRepository or the base class's signedInWithExam, and only then starts the activity. It then
 * waits until the tab has bound its data and asserts on views, the view model's state and
 * fragments found by tag. sheetFrom is the shared step for cards that open a bottom sheet. The
 * last test calls GalveVanViewModel directly, with no screen, to check which effect each quiz
 * request maps to.
 */
package app.galvevan

import android.os.Looper
import android.widget.TextView
import app.account.SelectedExamPreferences
import app.di.ApplicationComponentImpl
import app.binding.ScoreSummaryBinding
import app.binding.SliderCardBinding
import app.byoquiz.ByoRalroTecFragment
import app.chooseplan.ChoosePlanFragment
import app.quiz.setup.WeakestSubjectRalroTecFragment
import app.quiz.setup.QuestionCountFragment
import com.cyriro.android.takequiz.TakeQuizFragment
import com.cyriro.android.R
import com.cyriro.android.StudyApplication
import com.cyriro.android.base.SimpleDialogFragment
import com.cyriro.android.launch.LaunchActivity
import com.cyriro.android.settings.referrals.ReferralsFragment
import io.intercom.android.sdk.Intercom
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import quiz.QuizMode
import stubs.server.ParseServerStandIn
import testsupport.LaunchTest
import testsupport.testRepository

/** The signed-in start (A1) and the study tab's cards (E1), from LaunchActivity on the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class StudyTabScreenTest : LaunchTest() {

    /** The setup sheet a study-tab card opens. */
    private fun LaunchActivity.sheetFrom(card: android.view.View): androidx.fragment.app.Fragment? {
        card.performClick()
        // The lookup comes after idle() so that the sheet the click asked for has been added,
        // since a fragment whose transaction has not yet run is not found by tag.
        idle()
        // Null when the card opened nothing under this tag. Callers cast the result to the sheet
        // class they expect, so a different sheet fails the test with a cast error.
        return supportFragmentManager.findFragmentByTag("RalroTecBottomSheet")
    }

    @Test
    fun aUserKeptFromAnEarlierRunStartsOfflineOnTheStudyTabWithTheCachedQuestionOfTheDay() {
        // The earlier run signed in and synced the exam; this start finds only its cache.
        val context = RuntimeEnvironment.getApplication()
        // Built on the same application context the activity will use, so what this repository
        // signs up and syncs is what the next start reads.
        val earlier = testRepository(server.baseUrl, SelectedExamPreferences(context), context)
        earlier.signUp("ann@example.com", "secret1", "Ann", "Lee").blockingGet()
        // Takes the first exam in the bundle; the header check below expects its name to be "Study
        // 101".
        val exam = earlier.loadBundle().blockingGet().exams.first().exam
        earlier.loadExam(exam).blockingGet()
        earlier.syncExam(exam).blockingGet()
        // With the server stopped before start(), anything the tab shows can only come from what
        // the earlier run kept locally.
        server.stop()

        val tab = start().studyTab()
        // The prompt is filled in after start, so the test polls until it has text before
        // comparing.
        waitFor { tab.binding.qotdPrompt.text.isNotEmpty() }
        // The expected value is the cached question dated today in local time, not simply the
        // first one; first throws if no cached question carries today's date.
        assertEquals(earlier.qotdQuestions.first { it.qotdDate!!.toLocalDate() == java.time.LocalDate.now() }.prompt, tab.binding.qotdPrompt.text.toString())
        assertEquals("Study 101", tab.binding.header.examName.text.toString())
    }

    @Test
    fun aUserWhoClosedTheAppBeforeChoosingAnExamStartsOnTheExamList() {
        val context = RuntimeEnvironment.getApplication()
        // Signing up without choosing an exam leaves a signed-in user with no selection, which
        // must send start() to selectExamFragment.
        testRepository(server.baseUrl, SelectedExamPreferences(context), context).signUp("ann@example.com", "secret1", "Ann", "Lee").blockingGet()
        assertEquals(R.id.selectExamFragment, start().navController.currentDestination!!.id)
        // No previous back stack entry means the exam list is the root, not pushed over another
        // destination; controller!! relies on start() having set it.
        assertNull(controller!!.get().navController.previousBackStackEntry)
    }

    @Test
    fun aSignedInUserWithAnExamStartsOnTheStudyTabAndANewUserOnTheWelcomePager() {
        val fresh = start()
        // With no account seeded, the start lands on loginOptionsFragment.
        assertEquals(R.id.loginOptionsFragment, fresh.navController.currentDestination!!.id)
        // Takes the first activity through pause, stop and destroy and clears controller, so the
        // second start() does not run beside a live first launch.
        controller!!.pause().stop().destroy()
        controller = null

        signedInWithExam()
        val tab = start().studyTab()
        // Both fields are awaited because each is asserted below and they need not be bound at the
        // same moment.
        waitFor { tab.binding.header.examName.text.isNotEmpty() && tab.binding.header.summary.text.isNotEmpty() }
        assertEquals("Study 101", tab.binding.header.examName.text.toString())
        // Only the ending with the user's first name is checked; the words before it are not
        // pinned here.
        assertTrue(tab.binding.header.greeting.text.endsWith(", Ann"))
        // A fresh account has recorded no quizzes, so the weekly count reads zero.
        assertEquals("0 quizzes this week", tab.binding.header.summary.text.toString())
        // Not subscribed to a paid exam: the free-questions panel offers the upgrade.
        assertEquals(android.view.View.VISIBLE, tab.binding.panelFree.visibility)
        // On resume the support chat gets the user's attributes.
        val attributes = Intercom.client().userAttributes!!
        assertEquals("ann@example.com", attributes.email)
        assertEquals("Ann Lee", attributes.name)
        assertEquals("Study 101", attributes.customAttributes["Exam Name"])
        // Premium is false because no purchase was recorded for this account, matching the free
        // panel shown above.
        assertEquals(false, attributes.customAttributes["Premium"])
    }

    @Test
    fun theTimedCardOpensItsSetupSheetTheMockExamWithoutAnExamDateAsksFirstAndInviteOpensReferrals() {
        // The base class's helper returns the activity together with its study tab.
        val (activity, tab) = signedInOnTheStudyTab()
        tab.binding.cardReferral.performClick()
        idle()
        // The invite card shows ReferralsFragment under its own tag, checked once the looper has
        // run.
        assertTrue(activity.supportFragmentManager.findFragmentByTag("ReferralsFragment") is ReferralsFragment)

        // The cast pins which sheet the timed card opens.
        val timed = activity.sheetFrom(tab.binding.timed) as QuestionCountFragment
        // The sheet offers 1 to 50 questions, 10 at first.
        assertEquals("10", (timed.binding as SliderCardBinding).titleText.text.toString())

        tab.binding.mockExam.performClick()
        idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("SimpleDialog") as SimpleDialogFragment
        // While the dialog is showing, the quiz it would start waits in the view model's
        // pendingEffect as a StartQuiz.
        val pending = tab.viewModel.currentState().pendingEffect as StartQuiz
        assertEquals(QuizMode.MOCK_EXAM, pending.params.quiz.mode)
        // The request carries the mock exam id "mock-1" that the server gives this exam.
        assertEquals("mock-1", pending.params.fetchMockExamQuestionsRequest!!.mockExamId)
        // "Go back" drops the quiz the dialog held.
        dialog.requireDialog().findViewById<TextView>(R.id.free_dialog_positive)!!.performClick()
        idle()
        assertNull(tab.viewModel.currentState().pendingEffect)
    }

    @Test
    fun buildYourOwnStartsAQuizOfTheChosenSizeAndTheWeakestSubjectAsksAFreeUserForAPlan() {
        val (activity, tab) = signedInOnTheStudyTab()

        // The weakest-subject sheet's binding is a ScoreSummaryBinding, whose continue button is
        // tapped next.
        val weakest = activity.sheetFrom(tab.binding.weakestSubject) as WeakestSubjectRalroTecFragment
        (weakest.binding as ScoreSummaryBinding).continueButton.performClick()
        // The plan sheet appears some time after continue, so the test polls for its tag. A free
        // user gets ChoosePlanFragment here instead of a quiz.
        waitFor { activity.supportFragmentManager.findFragmentByTag("ChoosePlanFragment") != null }
        assertTrue(activity.supportFragmentManager.findFragmentByTag("ChoosePlanFragment") is ChoosePlanFragment)
        (activity.supportFragmentManager.findFragmentByTag("ChoosePlanFragment") as ChoosePlanFragment).dismiss()
        // The plan sheet is dismissed and the looper drained before the next card is tapped, so it
        // cannot cover the next sheet.
        idle()

        val byo = activity.sheetFrom(tab.binding.buildYourOwn) as ByoRalroTecFragment
        // A slider value of 3 sets the quiz size; the secondary button then starts the quiz.
        byo.binding!!.slider.value = 3f
        byo.binding!!.secondaryButton.performClick()
        // Polls until TakeQuizFragment is current and its page counter has text, meaning the
        // questions have loaded.
        waitFor { (activity.currentFragment() as? TakeQuizFragment)?.binding?.pageText?.text?.isNotEmpty() == true }
        val quiz = activity.currentFragment() as TakeQuizFragment
        assertEquals(QuizMode.BUILD_YOUR_OWN, quiz.viewModel.currentState().quiz.mode)
        // "1 / 3": the first page of the three questions the slider asked for.
        assertEquals("1 / 3", quiz.binding.pageText.text.toString())
    }

    @Test
    fun quickTenStartsAtOnceAndResumeNeedsAnUnfinishedQuiz() {
        val repository = signedInWithExam()
        // The view model is built by hand with no screen, and nothing subscribes it to the
        // repository, so the exam data is put in with setState.
        val state = GalveVanViewModel(repository, app.core.CurrentDateTimeWrapper())
        state.setState(state.currentState().copy(examData = repository.selectedExamData.current()))

        // QUICK_10 needs no sheet: it maps straight to a StartQuiz whose request asks for 10
        // questions.
        val quick = state.effectFor(QuizRequest(QuizMode.QUICK_10)) as StartQuiz
        assertEquals(QuizMode.QUICK_10, quick.params.quiz.mode)
        assertEquals(10, quick.params.fetchQuizQuestionsRequest!!.questionCount)
        // A resume request with no unfinished quiz yields NoEffect.
        assertEquals(NoEffect, state.effectFor(QuizRequest(QuizMode.UNKNOWN, resume = true)))
        // TIMED yields ShowTimedRalroTec, the sheet for picking a count, rather than a quiz.
        assertEquals(ShowTimedRalroTec, state.effectFor(QuizRequest(QuizMode.TIMED)))
        // The other cards count the tap and start nothing.
        assertEquals(NoEffect, state.effectForCard(R.id.cardRank))
    }
}
