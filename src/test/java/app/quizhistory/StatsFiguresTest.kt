/*
 * Feeds a fixed list of quizzes into QuizHistoryViewModel.reduce and checks the figures and dated
 * history rows that it derives. The clock is fixed at one moment, so "Today" and "Yesterday" stay
 * stable. Each viewModel() call builds a fresh AccountRepository on a local server. Only the
 * exam-date test signs up and loads an exam; the reduce tests hand the quizzes straight to reduce
 * and need no account.
 */
package app.quizhistory

import app.account.AccountRepository
import app.account.AppPreferences2
import app.account.SelectedExamPreferences
import app.account.ParseApi
import app.account.SessionPreferences
import app.analytics.Analytics
import app.analytics.ChoosePlanSource
import app.core.AdvertisingIdClientWrapper
import app.core.CacheStore
import app.core.CollapsibleCardStateUtil
import app.core.CurrentDateTimeWrapper
import app.core.NotificationUtil
import com.cyriro.android.api.common.ParseDate
import com.cyriro.android.api.common.Quiz
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import quiz.QuizDisplayMode
import quiz.QuizMode
import quiz.QuizScope
import stubs.server.ParseServerStandIn
import java.time.LocalDate
import java.time.LocalDateTime

/** The stats tab's figures and its history grouped by date, from a known set of quizzes. */
@RunWith(RobolectricTestRunner::class)
class StatsFiguresTest {

    private val server = ParseServerStandIn.start()
    private val context = RuntimeEnvironment.getApplication()
    private val now = LocalDateTime.of(2026, 3, 11, 12, 0)
    /**
     * now() always returns the fixed moment, and every quiz time below is derived from it.
     */
    private val clock = object : CurrentDateTimeWrapper() {
        override fun now(): LocalDateTime = now
    }

    @After
    fun stop() = server.stop()

    private fun viewModel(): QuizHistoryViewModel = QuizHistoryViewModel(repository(), clock)

    private fun repository(): AccountRepository {
        val exams = SelectedExamPreferences(context)
        // Schedulers.trampoline() runs scheduled work on the calling thread, so the blocking calls
        // in the tests finish in order without a background thread.
        val repository = AccountRepository(ParseApi(server.baseUrl, exams), SessionPreferences(context), exams,
            AppPreferences2(context), CacheStore(context), NotificationUtil(context), CollapsibleCardStateUtil(context),
            clock, Analytics(), AdvertisingIdClientWrapper(context), Schedulers.trampoline())
        return repository
    }

    /**
     * Each quiz answers correct + incorrect questions, named Q0 upward; submitted defaults to true
     * and paid to false.
     */
    private fun quiz(id: String, at: LocalDateTime, correct: Int, incorrect: Int, submitted: Boolean = true,
                     paid: Boolean = false) = Quiz(
        id, ParseDate(at), QuizMode.QUICK_10, "exam-study101", QuizDisplayMode.AT_THE_END, correct, incorrect, 60,
        emptyList(), null, at, List(correct + incorrect) { "Q$it" }, 0, QuizScope.MANUAL, null, 0, emptyList(),
        emptyMap(), submitted, false, paid, null, null, null, null, 0)

    /**
     * Today holds b at 8, d at 10 and e at 11 o'clock; a is a day earlier at 9; c is forty days
     * earlier and paid; e is not submitted.
     */
    private val quizzes = listOf(
        quiz("a", now.minusDays(1).withHour(9), correct = 6, incorrect = 4),
        quiz("b", now.withHour(8), correct = 10, incorrect = 0),
        quiz("c", now.minusDays(40), correct = 4, incorrect = 6, paid = true),
        quiz("d", now.withHour(10), correct = 9, incorrect = 1),
        quiz("e", now.withHour(11), correct = 2, incorrect = 0, submitted = false)
    )

    @Test
    fun figuresComeFromTheSubmittedQuizzes() {
        val state = viewModel().reduce(QuizHistoryViewState(), QuizHistoryResult.QuizScoresUpdated(quizzes, false))
        val scores = state.quizScores!!
        // Oldest first: c 0.4, a 0.6, b 1.0, d 0.9; e is not submitted.
        assertEquals(listOf(0.4f, 0.6f, 1.0f, 0.9f), scores.percentages)
        // 29 correct of 40 answered is 72.5%, the same as the mean of the four percentages, and it
        // is shown rounded up to 73%.
        assertEquals("73%", scores.value)
        // Only the submitted quizzes count: 4 + 6 + 10 + 9 = 29 correct, and 10 answered in each
        // of the four makes 40.
        assertEquals("29 correct of 40 answered in 4 quizzes", scores.caption)
    }

    @Test
    fun historyIsGroupedByDateNewestFirst() {
        val rows = viewModel().reduce(QuizHistoryViewState(), QuizHistoryResult.QuizScoresUpdated(quizzes, false))
            .historyRows
        val shape = rows.map {
            when (it) {
                is QuizHistoryDateRow -> it.dateText
                is QuizHistoryQuizRow -> it.quiz.objectId
                else -> it.toString()
            }
        }
        // Within a day quizzes run newest first by time, so e, d, b, and the unsubmitted e still
        // gets a row. A day older than yesterday is labelled with its weekday, month and day.
        assertEquals(listOf("Today", "e", "d", "b", "Yesterday", "a", "Friday, January 30", "c"), shape)
        // The first date row carries the fixed clock's date.
        assertEquals(LocalDate.of(2026, 3, 11), (rows[0] as QuizHistoryDateRow).date)
        val byId = rows.filterIsInstance<QuizHistoryQuizRow>().associateBy { it.quiz.objectId }
        // d's 9 of 10 becomes "90%"; b's 10 of 10 shows the perfect-score icon; e, not submitted,
        // shows no score.
        assertEquals("90%", byId.getValue("d").scoreText)
        assertTrue(byId.getValue("b").perfectScoreIconIsVisible)
        assertFalse(byId.getValue("e").scoreIsVisible)
        // A paid quiz is locked until the user subscribes.
        assertTrue(byId.getValue("c").isLocked)
        // The second argument of QuizScoresUpdated is the subscription flag; with it true, c is no
        // longer locked.
        val subscribed = viewModel().reduce(QuizHistoryViewState(), QuizHistoryResult.QuizScoresUpdated(quizzes, true))
        assertFalse(subscribed.historyRows.filterIsInstance<QuizHistoryQuizRow>().single { it.quiz.objectId == "c" }.isLocked)
    }

    @Test
    fun theExamDatePickedIsSavedAndALockedQuizOpensThePlanSheet() {
        val repository = repository()
        // Sign-up, bundle and exam load all finish first, so the exam metadata exists when the
        // date is saved.
        repository.signUp("ann@example.com", "secret1", "Ann", "Lee").blockingGet()
        val exam = repository.loadBundle().blockingGet().exams.first().exam
        repository.loadExam(exam).blockingGet()
        val viewModel = QuizHistoryViewModel(repository, clock)

        val picked = LocalDateTime.of(2026, 6, 1, 9, 0)
        // blockingFirst takes the first value the save emits, and that value then goes through
        // reduce as ExamDateUpdated.
        val saved = viewModel.updateExamDate(picked).blockingFirst()
        val state = viewModel.reduce(QuizHistoryViewState(), QuizHistoryResult.ExamDateUpdated(saved))
        assertEquals(picked, state.examDate)
        // The picked date ends up both in the view state and in the repository's exam metadata.
        assertEquals(picked, repository.userExamMetadata!!.examDate!!.dateTime)

        val locked = viewModel.reduce(QuizHistoryViewState(), QuizHistoryResult.QuizScoresUpdated(quizzes, false))
            .historyRows.filterIsInstance<QuizHistoryQuizRow>().single { it.isLocked }
        // The plan params name the stats tab as source and carry the exam loaded above.
        val params = viewModel.choosePlanSource(locked).blockingGet()
        assertEquals(ChoosePlanSource.STATS_TAB, params.source)
        assertEquals(exam, params.examData)
    }
}
