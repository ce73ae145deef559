/*
 * Checks GalveVanViewModel without any screen. follow merges the repository's exam, user, quiz and
 * question-of-the-day streams into reducer events, scans them from initialState and hands each
 * distinct state to setState. The first test watches that state fill in through sign-up, load and
 * sync, and checks choosePlanParams and pendingEffect before and after. The second turns each
 * setup sheet's result into a StartQuiz through effectForConfig. It then runs the resulting
 * request against the server to see that the questions returned honour it.
 */
package app.galvevan

import testsupport.testRepository
import app.account.AccountRepository
import app.account.SelectedExamPreferences
import app.core.CurrentDateTimeWrapper
import app.quiz.setup.ByoRalroTecResult
import app.quiz.setup.MissedQuestionsRalroTecResult
import app.quiz.setup.QuestionCountResult
import app.quiz.setup.WeakestSubjectQuizResult
import com.cyriro.android.api.request.FetchQuizQuestionsRequest
import io.reactivex.rxjava3.core.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import app.analytics.ChoosePlanSource
import quiz.QuizDisplayMode
import quiz.QuizMode
import quiz.QuizScope
import quiz.QuizSource
import stubs.server.ParseServerStandIn

/** The study tab's state (E1) folded from the data layer, and the quiz each setup sheet's result starts (E2). */
@RunWith(RobolectricTestRunner::class)
class StudyTabStateTest {

    private val server = ParseServerStandIn.start()
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun stop() = server.stop()

    private fun repository(): AccountRepository {
        // A fresh SelectedExamPreferences on each call, all on the shared application context.
        val exams = SelectedExamPreferences(context)
        return testRepository(server.baseUrl, exams, context)
    }

    /** Folds the repository's streams the way GalveVanPresenter.subscribe does. */
    private fun GalveVanViewModel.follow(repository: AccountRepository) =
        Observable.merge(listOf(
            repository.selectedExamData.selectedExamState.map { SetExamData(it) },
            repository.userState.map { SetUser(it) },
            repository.quizzesState.map { SetQuizzes(it) },
            repository.qotdState.map { SetQotd(it.firstOrNull()) }))
            .scan(initialState) { state, event -> reduce(state, event) }
            .distinctUntilChanged()
            .subscribe { setState(it) }

    @Test
    fun stateFollowsTheSelectedExamAndUserAndThePlanSheetNeedsAnExam() {
        val repository = repository()
        val viewModel = GalveVanViewModel(repository, CurrentDateTimeWrapper())
        // Subscribed before sign-up. The assertions below read currentState right after the
        // blocking calls, so they rely on the streams having emitted by then.
        viewModel.follow(repository)
        // With no exam yet, choosePlanParams completes empty, read through isEmpty on the returned
        // Maybe; pendingEffect likewise holds nothing.
        assertTrue(viewModel.choosePlanParams(ChoosePlanSource.STUDY_TAB).isEmpty.blockingGet())
        assertTrue(viewModel.pendingEffect().isEmpty.blockingGet())

        repository.signUp("ann@example.com", "secret1", "Ann", "Lee").blockingGet()
        val exam = repository.loadBundle().blockingGet().exams.first().exam
        repository.loadExam(exam).blockingGet()
        repository.syncExam(exam).blockingGet()
        val state = viewModel.currentState()
        // After load and sync, the folded state holds the same exam the bundle gave.
        assertEquals(exam, state.examData)
        assertEquals("ann@example.com", state.user!!.email)
        // The SetQotd event wraps firstOrNull, so qotd holds the first question of the day or
        // null.
        assertEquals(repository.qotdQuestions.firstOrNull(), state.qotd)
        val plan = viewModel.choosePlanParams(ChoosePlanSource.STUDY_TAB).blockingGet()
        assertEquals(exam, plan.examData)
        // The plan parameters now carry the exam and the source they were asked with.
        assertEquals(ChoosePlanSource.STUDY_TAB, plan.source)

        // A pendingEffect written straight into the state is what pendingEffect() then emits.
        viewModel.setState(state.copy(pendingEffect = ShowTimedRalroTec))
        assertEquals(ShowTimedRalroTec, viewModel.pendingEffect().blockingGet())
    }

    @Test
    fun eachSheetsResultStartsItsQuizWithTheServersQuestions() {
        val repository = repository()
        val viewModel = GalveVanViewModel(repository, CurrentDateTimeWrapper())
        // Before follow and sign-up there is no exam data, so a sheet result gives NoEffect rather
        // than a quiz.
        assertEquals(NoEffect, viewModel.effectForConfig(MissedQuestionsRalroTecResult(5)))
        viewModel.follow(repository)
        repository.signUp("ann@example.com", "secret1", "Ann", "Lee").blockingGet()
        val exam = repository.loadBundle().blockingGet().exams.first().exam
        repository.loadExam(exam).blockingGet()
        // The subjects read by getSubjects below are available after this load.
        repository.loadExamContent(exam).blockingGet()

        val missed = (viewModel.effectForConfig(MissedQuestionsRalroTecResult(5)) as StartQuiz).params
        assertEquals(QuizMode.MISSED_QUESTIONS, missed.quiz.mode)
        assertEquals(QuizSource.MISSED, missed.quiz.questionSource)
        val missedRequest = missed.fetchQuizQuestionsRequest!!
        // A missed-questions sheet result sets both the quiz source and the request's include to
        // MISSED.
        assertEquals(FetchQuizQuestionsRequest.Include.MISSED, missedRequest.include)
        // The server may return fewer than the 5 asked for, but at least one.
        assertTrue(repository.fetchQuizQuestions(missedRequest).blockingGet().size in 1..5)

        val timed = (viewModel.effectForConfig(QuestionCountResult(25)) as StartQuiz).params
        assertEquals(QuizMode.TIMED, timed.quiz.mode)
        // The 25-question timed result gets a 3-minute limit, and the count goes into the request
        // unchanged.
        assertEquals(3, timed.quiz.timeLimitMinutes)
        assertEquals(25, timed.fetchQuizQuestionsRequest!!.questionCount)

        val subject = repository.getSubjects().first()
        // Asks for 2 questions of the first subject; every question the request brings back must
        // belong to it.
        val weakest = (viewModel.effectForConfig(WeakestSubjectQuizResult(subject, 2)) as StartQuiz).params
        assertEquals(QuizMode.WEAKEST_SUBJECT, weakest.quiz.mode)
        assertTrue(repository.fetchQuizQuestions(weakest.fetchQuizQuestionsRequest!!).blockingGet().all { it.subject == subject })
        val byo = (viewModel.effectForConfig(ByoRalroTecResult(3, QuizDisplayMode.AT_THE_END, QuizScope.MANUAL,
            listOf(subject), FetchQuizQuestionsRequest.Include.UNANSWERED)) as StartQuiz).params
        assertEquals(QuizMode.BUILD_YOUR_OWN, byo.quiz.mode)
        assertEquals(QuizDisplayMode.AT_THE_END, byo.quiz.displayMode)
        assertEquals(QuizScope.MANUAL, byo.quiz.scope)
        // The include of UNANSWERED passed in the result becomes the quiz's UNANSWERED source.
        assertEquals(QuizSource.UNANSWERED, byo.quiz.questionSource)
        // A build-your-own quiz uses only the plain request; no level-up request is set.
        assertNull(byo.fetchLevelUpQuizQuestionsRequest)
        val questions = repository.fetchQuizQuestions(byo.fetchQuizQuestionsRequest!!).blockingGet()
        // At most the 3 requested, and every one from the chosen subject.
        assertTrue(questions.size in 1..3 && questions.all { it.subject == subject })
    }
}
