/*
 * Exercises QuizResultsViewModel against the app's data layer: the init block signs up on a local
 * server, loads an exam and its content, records one three-answer quiz and keeps it as recorded.
 * viewModel() builds the view model over a quiz and injects question results, each answer joined
 * to its exam question by serial. mapOutput turns a state into what the screen shows, and mapInput
 * turns a state holding a user action into the action to take. Analytics events go to tracked
 * through a global client holder that stop() clears.
 */
package quiz.results

import android.view.View
import androidx.lifecycle.SavedStateHandle
import app.account.AccountRepository
import app.account.AppPreferences
import app.account.AppPreferences2
import app.account.ElkReporter
import app.account.SelectedExamPreferences
import app.account.ParseApi
import app.account.QuizRecordHandler
import app.account.SessionPreferences
import app.analytics.Analytics
import app.analytics.ElkWrapper
import app.core.AdvertisingIdClientWrapper
import app.core.CacheStore
import app.core.CollapsibleCardStateUtil
import app.core.CurrentDateTimeWrapper
import app.core.NotificationUtil
import app.exam.date.DateChangeReceiver
import app.tracking.AnalyticsClient
import app.tracking.AnalyticsClientHolder
import app.util.MessageConfigUtil
import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.request.RecordQuizRequest
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import quiz.QuizMode
import quiz.QuizSource
import stubs.server.ParseServerStandIn

/** The results screen's rules on a quiz recorded through the data layer. */
@RunWith(RobolectricTestRunner::class)
class QuizResultsViewModelTest {

    private val server = ParseServerStandIn.start()
    private val context = RuntimeEnvironment.getApplication()
    private val clock = CurrentDateTimeWrapper()
    private val tracked = mutableListOf<Pair<String, Map<String, Any?>>>()
    private val repo: AccountRepository
    private val recorded: Quiz

    /**
     * Order matters: signing up gives the session, the bundle names the exam, and loading and
     * syncing fill selectedExamData, whose composite key the recorded quiz needs. The trampoline
     * scheduler runs Rx work on the calling thread, so each blockingGet returns once its step is
     * done.
     */
    init {
        val exams = SelectedExamPreferences(context)
        val analytics = Analytics()
        repo = AccountRepository(ParseApi(server.baseUrl, exams), SessionPreferences(context), exams, AppPreferences2(context),
            CacheStore(context), NotificationUtil(context), CollapsibleCardStateUtil(context), clock, analytics,
            AdvertisingIdClientWrapper(context), Schedulers.trampoline())
        repo.signUp("ann@example.com", "secret1", "Ann", "Lee").blockingGet()
        val exam = repo.loadBundle().blockingGet().exams.first().exam
        repo.loadExam(exam).blockingGet()
        repo.loadExamContent(exam).blockingGet()
        repo.syncUserData().blockingGet()
        // Q1 and Q2 correct, Q3 incorrect, matching the 2 correct and 1 incorrect counts sent with
        // the request.
        val answers = listOf(Answer(true, setOf("a"), "Q1"), Answer(false, setOf("b"), "Q3"), Answer(true, setOf("c"), "Q2"))
        val key = repo.selectedExamData.current()!!.compositeKey
        repo.api.execute { repo.api.service.recordQuiz(it.sessionToken, RecordQuizRequest("2024-01-31T09:30:00.000+00:00", "STUDY101", QuizMode.QUICK_10, 2, 1, null, answers)) }
            .doOnSuccess(QuizRecordHandler(repo, QuizMode.QUICK_10, 3, key, answers)).blockingGet()
        recorded = repo.quizzes.first()
        // Installed last, so only events raised from here on land in tracked.
        AnalyticsClientHolder.client = object : AnalyticsClient {
            override fun identify(userId: String, traits: Map<String, String?>) = Unit
            override fun track(event: String, properties: Map<String, Any?>) { tracked += event to properties }
            override fun reset() = Unit
        }
    }

    @After
    fun stop() {
        // The holder is global, so clearing it keeps later tests from recording into this list.
        AnalyticsClientHolder.client = null
        server.stop()
    }

    private fun viewModel(quiz: Quiz, openedFromQuiz: Boolean = true): QuizResultsViewModel {
        val analytics = Analytics().apply { client = repo }
        val vm = QuizResultsViewModel(
            SavedStateHandle(mapOf("Quiz" to quiz, "OpenedFromQuiz" to openedFromQuiz)),
            QuizResultsHelper(context.resources, clock, repo.selectedExamData), repo,
            DateChangeReceiver(context, repo, clock), AppPreferences(context), repo.selectedExamData,
            ElkReporter(ElkWrapper(server.baseUrl), repo, repo.selectedExamData),
            MessageConfigUtil(context.getSharedPreferences("Messages", 0)), analytics, clock,
        )
        // The question results and global metrics come from the data layer.
        val questions = repo.examQuestions!!.questions.associateBy { it.serial }
        // getValue throws if an answer's serial has no exam question; the third argument flags
        // only Q3.
        val results = quiz.answers.map { QuestionResult(questions.getValue(it.serial), it, it.serial == "Q3") }
        vm.setState(vm.latest.copy(globalMetrics = repo.globalMetrics, questionResults = results))
        return vm
    }

    private fun output(quiz: Quiz) = viewModel(quiz).let { it.mapOutput(it.latest) }

    /**
     * The same quiz with only its counts replaced.
     */
    private fun scored(correct: Int, incorrect: Int) = output(recorded.copy(correctCount = correct, incorrectCount = incorrect))

    @Test
    fun scoreBandsAndCounts() {
        val output = output(recorded)
        assertEquals("2 / 3", output.statsViewState.scoreText.text.toString())
        // 2 of 3 is 66.7%, shown as 67.
        assertEquals("67", output.statsViewState.percentText)
        assertEquals("Quick 10 results", output.headerViewState.title)
        // Above 0.75, above 0.5 (0.75 itself included), the rest.
        assertEquals(2131100831, scored(4, 1).statsViewState.scoreColor)
        assertEquals(2131100835, scored(3, 1).statsViewState.scoreColor)
        assertEquals(2131100833, scored(1, 1).statsViewState.scoreColor)
        // A quiz with no answers scores 0 with no average time.
        val empty = recorded.copy(correctCount = 0, incorrectCount = 0, answers = emptyList(), durationSeconds = 90)
        val none = output(empty)
        assertEquals("0", none.statsViewState.percentText)
        assertEquals("0 / 0", none.statsViewState.scoreText.text.toString())
        assertEquals(listOf(0, 0, 0, 0), listOf(none.questionCountAllTab, none.questionCountFlaggedTab,
            none.questionCountIncorrectTab, none.questionCountCorrectTab))
        // An empty quiz gets a single placeholder row in the All tab.
        assertEquals(listOf(EmptyAllQuestionsRow), none.questionRowsAllTab)
        assertTrue(none.statsViewState.averageTimeText.text.toString().contains("0 min 0 s"))
        // A perfect score of ten or more answers opened from the quiz shows the confetti.
        assertTrue(scored(10, 0).showConfetti)
        assertEquals(false, scored(9, 0).showConfetti)
    }

    @Test
    fun eachTabHoldsItsQuestionsAndATapReviewsThem() {
        val vm = viewModel(recorded)
        val output = vm.mapOutput(vm.latest)
        // Rows keep the order of the answers; the flagged tab holds Q3 because of the flag set in
        // viewModel().
        assertEquals(listOf("Q1", "Q3", "Q2"), output.questionRowsAllTab.map { (it as QuestionRow).serial })
        assertEquals(listOf("Q3"), output.questionRowsIncorrectTab.map { (it as QuestionRow).serial })
        assertEquals(listOf("Q3"), output.questionRowsFlaggedTab.map { (it as QuestionRow).serial })
        assertEquals(listOf("Q1", "Q2"), output.questionRowsCorrectTab.map { (it as QuestionRow).serial })
        assertEquals(listOf(3, 1, 1, 2), listOf(output.questionCountAllTab, output.questionCountFlaggedTab,
            output.questionCountIncorrectTab, output.questionCountCorrectTab))

        val correctRows = ArrayList(output.questionRowsCorrectTab.map { it as QuestionRow })
        // Simulates a tap on the second correct row, Q2, within the Correct tab's row list.
        val tapped = vm.latest.copy(questionRowsState = QuestionRowClicked(
            QuestionRowSelectionAndTab(QuestionRowSelection(correctRows[1], correctRows), QuizTab.CORRECT)))
        val review = vm.mapInput(tapped) as ReviewQuestions
        assertEquals(listOf("Q1", "Q2"), review.params.quiz.questionSerials)
        // The review covers only the tab's rows, Q1 and Q2, opens at the tapped row's index 1 and
        // is titled after the tab.
        assertEquals(1, review.params.quiz.currentQuestionIndex)
        assertEquals(true, review.params.reviewMode)
        assertEquals("Correct", review.params.reviewModeTitle)
        // A state holding no row action maps to no action.
        assertEquals(NoopAction, vm.mapInput(vm.latest))
    }

    @Test
    fun retakeRules() {
        fun retakeVisibility(quiz: Quiz) = output(quiz).retakeQuizButtonVisibility
        assertEquals(View.VISIBLE, retakeVisibility(recorded))
        // Each of these modes hides the button.
        for (mode in listOf(QuizMode.MOCK_EXAM, QuizMode.UNKNOWN, QuizMode.ASSIGNMENT)) {
            assertEquals(View.GONE, retakeVisibility(recorded.copy(mode = mode)))
        }
        // An archived question hides the retake.
        val archived = viewModel(recorded).let { vm ->
            val results = vm.latest.questionResults
            // Every result is rewritten with an archived question before the output is mapped
            // again.
            vm.setState(vm.latest.copy(questionResults = results.map { it.copy(question = it.question.copy(isArchived = true)) }))
            vm.mapOutput(vm.latest).retakeQuizButtonVisibility
        }
        assertEquals(View.GONE, archived)

        // A timed quiz without a limit gets a minute per ten questions; no source means AUTOMATIC.
        val timed = viewModel(recorded.copy(mode = QuizMode.TIMED, timeLimitMinutes = 0, questionSource = null))
        val retake = timed.mapInput(timed.latest.copy(questionRowsState = RetakeQuizClicked)) as RetakeQuiz
        // Three questions with no limit still get 1 minute.
        assertEquals(1, retake.params.quiz.timeLimitMinutes)
        assertEquals(QuizSource.AUTOMATIC, retake.params.quiz.questionSource)
        assertEquals(listOf("Q1", "Q3", "Q2"), retake.params.quiz.questionSerials)
        // The retake repeats the same questions in their order with every answer cleared, and is
        // tracked with this screen named as its source.
        assertEquals(0, retake.params.quiz.answers.size)
        assertEquals("Quiz Retaken", tracked.last().first)
        assertEquals("Quiz Results", tracked.last().second["retakeScreen"])

        val levelUp = viewModel(recorded.copy(mode = QuizMode.LEVEL_UP))
        // LEVEL_UP retakes go to the level-up flow instead of a new quiz.
        assertEquals(NavigateToLevelUp, levelUp.mapInput(levelUp.latest.copy(questionRowsState = RetakeQuizClicked)))
    }
}
