/*
 * Tests TakeQuizViewModel on its own, against a local Parse server, with each view model built
 * from a SavedStateHandle holding the params under "Params". A test works the view model the way
 * the screen does. It drains loadQuiz and dispatches each result in order, dispatches actions
 * built by the view model's own methods from the current state, and then reads the state.
 * mapOutput gives the view state and mapInput the pending event. The repository runs on the
 * trampoline scheduler, so every dispatch has finished before the next line runs.
 */
package app.quiz

import androidx.lifecycle.SavedStateHandle
import app.account.AccountRepository
import app.account.AppPreferences2
import app.account.SelectedExamPreferences
import app.account.ParseApi
import app.account.SessionPreferences
import app.analytics.Analytics
import app.analytics.MockExamAnalyticsFactory
import app.core.AdvertisingIdClientWrapper
import app.core.CacheStore
import app.core.CollapsibleCardStateUtil
import app.core.CurrentDateTimeWrapper
import app.core.NotificationUtil
import app.dispatch6.TakeQuizResources
import app.exam.date.DateChangeReceiver
import app.obsarix.ObsaRixTab
import app.quiz.ui.IoScheduler
import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.common.ParseDate
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.request.FetchQuizQuestionsRequest
import com.cyriro.android.takequiz.TakeQuizParams
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import quiz.QuizDisplayMode
import quiz.QuizMode
import quiz.QuizScope
import stubs.server.ParseServerStandIn
import java.util.concurrent.TimeUnit

/** The quiz rules of TakeQuizViewModel on the data layer, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class TakeQuizViewModelTest {

    private val server = ParseServerStandIn.start()
    private val context = RuntimeEnvironment.getApplication()
    private val clock = CurrentDateTimeWrapper()
    /**
     * Shared by the helpers: the first viewModel call signs in, and a second signedInWithExam
     * swaps in a new repository.
     */
    private lateinit var repo: AccountRepository

    @After
    fun stop() = server.stop()

    /**
     * signUp = false logs the same user in again, giving a second session that reads the user's
     * data back from the server.
     */
    private fun signedInWithExam(signUp: Boolean = true): AccountRepository {
        val exams = SelectedExamPreferences(context)
        repo = AccountRepository(ParseApi(server.baseUrl, exams), SessionPreferences(context), exams, AppPreferences2(context),
            CacheStore(context), NotificationUtil(context), CollapsibleCardStateUtil(context), clock, Analytics(),
            AdvertisingIdClientWrapper(context), Schedulers.trampoline())
        if (signUp) repo.signUp("ann@example.com", "secret1", "Ann", "Lee").blockingGet() else repo.login("ann@example.com", "secret1").blockingGet()
        val exam = repo.loadBundle().blockingGet().exams.first().exam
        repo.loadExam(exam).blockingGet()
        repo.loadExamContent(exam).blockingGet()
        return repo
    }

    /**
     * Builds a quiz with the given serials, time limit in minutes, elapsed seconds, prior answers,
     * scope and display mode; every other field is empty or zero.
     */
    private fun quiz(mode: QuizMode, serials: List<String>, limitMinutes: Int = 0, seconds: Long = 0,
                     answers: List<Answer> = emptyList(), scope: QuizScope = QuizScope.MANUAL,
                     display: QuizDisplayMode = QuizDisplayMode.AT_THE_END) = Quiz(
        null, ParseDate(clock.now()), mode, "exam-study101", display, 0, 0, seconds, answers, null,
        null, serials, 0, scope, null, limitMinutes, emptyList(), emptyMap(), false, false, false, null, null, null, null, 0)

    private fun viewModel(params: TakeQuizParams): TakeQuizViewModel {
        // Only the first view model of a test signs in; later ones share the same repository and
        // user.
        if (!::repo.isInitialized) signedInWithExam()
        val vm = TakeQuizViewModel(SavedStateHandle(mapOf("Params" to params)), repo.selectedExamData,
            TakeQuizResources(context.resources), InProgressQuizStore(repo), repo, DateChangeReceiver(context, repo, clock),
            Analytics(), clock, MockExamAnalyticsFactory(), IoScheduler(Schedulers.trampoline()), QuizSubmitter(repo, QuizSubmissionDialogUtil()))
        return vm
    }

    /** Waits for the bookmark save the view model started. */
    private fun AccountRepository.savedFlags(serials: List<String>) =
        flaggedQuestionSerials.filter { it == serials }.timeout(10, TimeUnit.SECONDS).blockingFirst()

    /**
     * blockingIterable waits for every result of the load and dispatches each one in the order it
     * arrives.
     */
    private fun TakeQuizViewModel.load() = loadQuiz().blockingIterable().forEach { dispatch(it) }
    /**
     * Each choice action is built from the state left by the previous dispatch, so several ids act
     * as successive taps.
     */
    private fun TakeQuizViewModel.tap(index: Int, vararg choiceIds: String) {
        dispatch(QuestionSelected(index))
        choiceIds.forEach { dispatch(selectAnswer(it, currentState())) }
    }
    private fun TakeQuizViewModel.correctness() = currentState().quiz.answers.map { it.isCorrect }
    private fun TakeQuizViewModel.event(): Any = mapInput(currentState())
    private fun TakeQuizViewModel.view() = mapOutput(currentState()) as TakeQuizViewState

    @Test
    fun gradesTheAnswersAndCountsThemOnFinish() {
        val vm = viewModel(TakeQuizParams(quiz(QuizMode.QUICK_10, listOf("Q1", "Q2", "Q3", "Q4"))))
        vm.load()
        vm.tap(0, "b", "a")
        vm.tap(1, "a", "b")
        // Single-select: "a" replaces "b" on the first question. Multi-select: "a" and "b"
        // together are correct on the second.
        assertEquals(listOf(true, true), vm.correctness())
        // A multi-select tap on a chosen choice takes it off; answers change until submitted.
        vm.tap(1, "b", "c")
        // A true/false tap replaces the earlier one.
        vm.tap(2, "f", "t")
        // The second question now holds {a, c} (b taken off, c added) and is wrong, while the
        // true/false one ends on "t" and is right.
        assertEquals(listOf(true, false, true), vm.correctness())
        assertEquals(setOf("a", "c"), vm.currentState().quiz.answers[1].selectedChoiceIds)

        vm.dispatch(vm.submitQuiz(vm.currentState()))
        // Three of four questions are answered, so submitting asks first.
        assertEquals(ShowIncompleteQuizDialog(QuizMode.QUICK_10, 3, 4), vm.event())
        // Answering the dialog with no button id goes on and finishes the quiz.
        vm.dispatch(vm.onDialogButtonTapped(null, vm.currentState()))
        val results = vm.event() as GoToQuizResults
        assertEquals(2, results.quiz.correctCount)
        assertEquals(1, results.quiz.incorrectCount)
        // Quick 10 keeps only answered questions: the unanswered Q4 is neither stored nor counted.
        assertEquals(listOf("Q1", "Q2", "Q3"), results.quiz.answers.map { it.questionSerial })
        assertNotNull(results.quiz.finishedAt)

        // A mock exam counts each unanswered question as an incorrect, empty answer.
        val mock = viewModel(TakeQuizParams(quiz(QuizMode.MOCK_EXAM, listOf("Q1", "Q3"), limitMinutes = 30)))
        mock.load()
        mock.tap(0, "a")
        mock.dispatch(mock.submitQuiz(mock.currentState()))
        mock.dispatch(mock.onDialogButtonTapped(null, mock.currentState()))
        val scored = (mock.event() as GoToMockExamScoringScreen).quiz
        // Q1 answered right and Q3 left blank give one correct and one incorrect answer.
        assertEquals(1 to 1, scored.correctCount to scored.incorrectCount)
        assertEquals(emptySet<String>(), scored.answers.last().selectedChoiceIds)
    }

    @Test
    fun anAutomaticAsIGoQuizLocksEachAnswerWithFeedback() {
        val vm = viewModel(TakeQuizParams(quiz(QuizMode.QUICK_10, listOf("Q1", "Q3"), scope = QuizScope.AUTOMATIC,
            display = QuizDisplayMode.AS_I_GO)))
        // Subscribed before loading, so every feedback emission is captured.
        val feedback = vm.answerFeedback.test()
        vm.load()
        // The second tap finds the answer locked: it stays wrong, and the feedback comes again.
        vm.tap(0, "b", "a")
        assertEquals(listOf(false), vm.correctness())
        assertEquals(listOf("Q1"), vm.currentState().quiz.lockedSerials)
        // The first tap, "b", was wrong, and that answer is locked.
        assertEquals(ShowAnswerFeedback(false, false), feedback.values().first())
        // True/false answers wait for "check answer".
        vm.tap(1, "t")
        assertEquals(listOf("Q1"), vm.currentState().quiz.lockedSerials)
        vm.dispatch(vm.checkAnswer(vm.currentState()))
        assertEquals(listOf("Q1", "Q3"), vm.currentState().quiz.lockedSerials)
        // Three feedbacks in order: the wrong tap, the repeat on the locked answer, and the
        // checked true/false answer.
        assertEquals(listOf(false, false, true), feedback.values().map { (it as ShowAnswerFeedback).isCorrect })
    }

    @Test
    fun movesStayWithinTheLoadedQuestions() {
        val vm = viewModel(TakeQuizParams(quiz(QuizMode.QUICK_10, listOf("Q1", "Q2", "Q3"))))
        // Before the load there are no questions, so the move is ignored and the index stays 0.
        vm.dispatch(QuestionSelected(1))
        assertEquals(0, vm.currentState().questionIndex)
        vm.load()
        // Previous is disabled on the first question.
        assertFalse(vm.view().footerState.previousButtonState.enabled)
        vm.dispatch(QuestionSelected(-1))
        assertEquals(0, vm.currentState().questionIndex)
        vm.dispatch(QuestionSelected(2))
        assertEquals(2, vm.currentState().questionIndex)
        // Next is disabled on the last question.
        assertFalse(vm.view().footerState.nextButtonState.enabled)
        vm.dispatch(QuestionSelected(3))
        // An index past the end is ignored, just as -1 was.
        assertEquals(2, vm.currentState().questionIndex)
        // Having seen the last question, the submit button stays after moving back.
        vm.dispatch(QuestionSelected(0))
        assertNotNull(vm.view().submitButtonState)
    }

    @Test
    fun aFlagIsKeptAsABookmarkAndComesBackOnReload() {
        val request = FetchQuizQuestionsRequest("STUDY101", "exam-study101", "1", 3)
        // The quiz brings no serials: its questions come from the fetch request, three of them.
        val vm = viewModel(TakeQuizParams(quiz(QuizMode.QUICK_10, emptyList()), fetchQuizQuestionsRequest = request))
        // As the presenter does: the bookmarks of the exam are the quiz's flags.
        repo.flaggedQuestionSerials.subscribe { vm.dispatch(SetFlaggedQuestionSerials(it)) }
        // Even before loading, the view has one state per requested question.
        assertEquals(3, vm.view().questionViewStates.size)
        vm.load()
        vm.dispatch(QuestionSelected(1))
        vm.dispatch(vm.toggleFlag(vm.currentState()))
        val flagged = vm.currentState().quiz.questionSerials[1]
        assertEquals(listOf(flagged), vm.currentState().flaggedQuestionSerials)
        assertEquals(2131231074, vm.view().footerState.flagButtonState.iconRes)
        // The bottom sheet counts one flagged question.
        assertEquals("1", vm.view().obsaRixSheetViewState.flaggedCountText)

        // Another session of the same user loads the quiz again: the flag is there.
        repo.savedFlags(listOf(flagged))
        val serials = vm.currentState().quiz.questionSerials
        // A new login replaces the repository, so the flag can only come back from the server.
        signedInWithExam(signUp = false)
        // The same serials are passed directly, so no fetch request is needed.
        val reloaded = viewModel(TakeQuizParams(quiz(QuizMode.QUICK_10, serials)))
        repo.flaggedQuestionSerials.subscribe { reloaded.dispatch(SetFlaggedQuestionSerials(it)) }
        reloaded.load()
        reloaded.dispatch(QuestionSelected(1))
        assertEquals(listOf(flagged), reloaded.currentState().flaggedQuestionSerials)
        assertEquals(2131231074, reloaded.view().footerState.flagButtonState.iconRes)
        reloaded.dispatch(reloaded.toggleFlag(reloaded.currentState()))
        // Unflagging is saved too, and the user ends with no bookmarks.
        repo.savedFlags(emptyList())
    }

    @Test
    fun reviewModeShowsTheAnswersLockedAndLeavesWithoutAsking() {
        // Q1 answered right and Q3 wrong; Q4 is left unanswered.
        val answers = listOf(Answer(true, setOf("a"), "Q1"), Answer(false, setOf("f"), "Q3"))
        val vm = viewModel(TakeQuizParams(quiz(QuizMode.QUICK_10, listOf("Q1", "Q3", "Q4"), answers = answers),
            reviewMode = true, reviewModeTitle = "Quick 10"))
        vm.load()
        assertEquals(listOf("Q1", "Q3"), vm.currentState().quiz.answeredSerials)
        // In review mode taps change nothing: there are still two answers.
        vm.tap(2, "a")
        assertEquals(2, vm.currentState().quiz.answers.size)
        val view = vm.view()
        // 8 is View.GONE: review mode hides the page indicator.
        assertEquals(8, view.headerState.pageIndicatorVisibility)
        assertEquals("Quick 10", view.headerState.reviewModeToolbarState!!.titleText)
        assertNull(view.submitButtonState)
        assertEquals(RevealAnswersButtonState(2132018726, true, false), view.footerState.statsButtonState)
        // Each toggle switches the reveal button's label resource.
        vm.dispatch(vm.toggleRevealAnswers(vm.currentState()))
        assertEquals(2132018727, vm.view().footerState.statsButtonState!!.textRes)
        vm.dispatch(ShowPassageTapped)
        vm.dispatch(ShowExplanationTapped)
        vm.dispatch(ShowExplanationTapped)
        // Passage and explanation flags are keyed by the current question's serial, Q4 after the
        // tap above; the explanation, tapped twice, ends up off.
        assertEquals(mapOf("Q4" to true), vm.currentState().showPassage)
        assertEquals(mapOf("Q4" to false), vm.currentState().showExplanation)
        vm.dispatch(ObsaRixSheetTabSelected(ObsaRixTab.UNANSWERED))
        // Only Q4 is unanswered.
        assertEquals("1", vm.view().obsaRixSheetViewState.unansweredCountText)
        assertEquals(ObsaRixTab.UNANSWERED, vm.view().obsaRixSheetViewState.selectedTab)
        vm.dispatch(CloseTapped)
        // Review mode closes without the quit dialog.
        assertEquals(CloseQuiz, vm.event())
    }

    @Test
    fun aPaidQuizLeavesForAFreeUser() {
        val vm = viewModel(TakeQuizParams(quiz(QuizMode.QUICK_10, listOf("Q1", "Q5"))))
        assertFalse(vm.currentState().myData.premiumAccess)
        vm.load()
        // The loaded questions mark the quiz as paid, and a user without premium access is sent
        // away.
        assertTrue(vm.currentState().quiz.isPaid)
        assertEquals(PaidQuizExit, vm.event())

        // Free questions only: the quiz is taken, and quitting with unanswered questions asks first.
        val free = viewModel(TakeQuizParams(quiz(QuizMode.TIMED, listOf("Q1", "Q2"), limitMinutes = 5)))
        free.load()
        free.dispatch(free.onCloseTapped(null, free.currentState()))
        // A timed quiz with both questions unanswered asks before quitting and reports that count.
        assertEquals(ShowQuitTimedQuizDialog(2), free.event())
        free.dispatch(free.onDialogButtonTapped(null, free.currentState()))
        // Answering with no button id closes the quiz.
        assertEquals(CloseQuiz, free.event())
    }
}
