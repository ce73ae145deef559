/*
 * Runs the stats tab end to end in an AppCompatActivity. An AccountRepository on a local server is
 * signed up and given a bundle, an exam, subjects and two quizzes. A QuizHistoryFragment is then
 * added with a hand-built QuizHistoryViewModelBinder and a factory that returns a
 * QuizHistoryViewModel on the same repository. A navigator records every event, state and opened
 * quiz id into one list in call order, so the test checks both which call happened and its
 * argument. The second test stops the server first and checks that a failed exam-date save emits
 * an event and stores no date.
 */
package app.quizhistory

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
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
import app.common.BillingClientWrapper
import app.purchase.ChoosePlanLauncher
import app.util.BrowserUtil
import com.android.billingclient.api.BillingClient
import app.util.DateDialog
import app.util.SimpleDialogUtil
import com.cyriro.android.R
import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.common.ParseDate
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.common.Subject
import com.cyriro.android.chooseplan.common.ChoosePlanParams
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import quiz.QuizDisplayMode
import quiz.QuizMode
import quiz.QuizScope
import stubs.server.ParseServerStandIn
import java.time.LocalDateTime
import java.util.concurrent.TimeUnit

/** The stats tab from its binder: the user's quizzes rendered as cards, a quiz tap, a locked quiz's plan sheet. */
@RunWith(RobolectricTestRunner::class)
class StatsTabScreenTest {

    private val server = ParseServerStandIn.start()
    private val context = RuntimeEnvironment.getApplication()
    private val now = LocalDateTime.of(2026, 3, 11, 12, 0)
    /**
     * now() is fixed, so the quiz from today and the one forty days back always fall in separate
     * date groups.
     */
    private val clock = object : CurrentDateTimeWrapper() {
        override fun now(): LocalDateTime = now
    }

    private var serverUp = true

    @After
    fun stop() { if (serverUp) server.stop() }

    /**
     * Lazy, so each test builds it on first use, after the server has started.
     */
    private val repository: AccountRepository by lazy {
        val exams = SelectedExamPreferences(context)
        AccountRepository(ParseApi(server.baseUrl, exams), SessionPreferences(context), exams, AppPreferences2(context),
            CacheStore(context), NotificationUtil(context), CollapsibleCardStateUtil(context), clock, Analytics(),
            AdvertisingIdClientWrapper(context), Schedulers.trampoline())
    }

    /**
     * Correct and incorrect counts and the question serials are all derived from answers, so they
     * always agree.
     */
    private fun quiz(id: String, at: LocalDateTime, answers: List<Answer>, paid: Boolean = false) = Quiz(
        id, ParseDate(at), QuizMode.QUICK_10, "exam-study101", QuizDisplayMode.AT_THE_END,
        answers.count { it.isCorrect }, answers.count { !it.isCorrect }, 60, answers, null, at, answers.map { it.questionSerial },
        0, QuizScope.MANUAL, null, 0, emptyList(), emptyMap(), true, false, paid, null, null, null, null, 0)

    @Test
    fun theUsersQuizzesAreRenderedAndTapsOpenTheQuizOrThePlanSheet() {
        repository.signUp("ann@example.com", "secret1", "Ann", "Lee").blockingGet()
        val bundle = repository.loadBundle().blockingGet()
        // The loaded bundle is also pushed into bundleSubject by hand before the exam is loaded.
        repository.bundleSubject.onNext(bundle)
        repository.loadExam(bundle.exams.single().exam).blockingGet()
        repository.setExamKeys(emptyList())
        repository.setSubjects(listOf(Subject("s1", "Anatomy")))
        // "today" has 1 right of 2; "old" has 1 of 1, is paid and sits forty days back.
        repository.updateQuizzes(listOf(
            quiz("today", now.withHour(9), listOf(Answer(true, emptySet(), "Q1"), Answer(false, emptySet(), "Q2"))),
            quiz("old", now.minusDays(40), listOf(Answer(true, emptySet(), "Q3")), paid = true)))

        val opened = mutableListOf<Any>()
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup()
        val activity = controller.get()
        val fragment = QuizHistoryFragment()
        // presenter and viewModelFactory are set before the transaction below adds the fragment.
        fragment.presenter = QuizHistoryViewModelBinder(fragment, object : QuizHistoryNavigator {
            override fun handle(event: QuizHistoryEvent) { opened += event }
            override fun handle(state: QuizHistoryViewState) { opened += state }
            override fun openQuiz(row: QuizHistoryQuizRow) { opened += row.quiz.objectId!! }
        }, Analytics(), context.resources, DateDialog(), SimpleDialogUtil(activity), ChoosePlanLauncher(activity.supportFragmentManager,
            BillingClientWrapper(BillingClient(), repository), SimpleDialogUtil(activity), activity.resources), BrowserUtil(context))
        fragment.viewModelFactory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = QuizHistoryViewModel(repository, clock) as T
        }
        // commitNow adds the fragment at once; idle then lets the posted updates reach the
        // adapter.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val rows = fragment.adapter.currentList
        // Types 0 to 4 are the summary cards, then a date row (5) and a quiz row (6) for each of
        // the two days.
        assertEquals(listOf(0, 1, 2, 3, 4, 5, 6, 5, 6), rows.map { it.viewType })
        // Three answers across the two quizzes give "3 answered".
        assertEquals("3 answered", (rows[1] as StatsTabRow.StudyProgressRow).viewState.completedText)
        assertEquals("Anatomy", (rows[2] as StatsTabRow.SubjectScoresRow).viewState.scores.single().subject.name)
        val cards = rows.filterIsInstance<StatsTabRow.QuizHistoryQuizRow>()
        // "today" at 1 of 2 shows "50%" unlocked; "old" at 1 of 1 is paid and, without a
        // subscription, shows the locked label.
        assertEquals(listOf("50%" to false, "100%" to true), cards.map { it.badgeLabel to it.showLockedLabel })
        // A new exam date folds into the same state as the quizzes: both stay.
        repository.updateExamDate(LocalDateTime.of(2027, 6, 1, 0, 0)).blockingGet()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LocalDateTime.of(2027, 6, 1, 0, 0), fragment.viewModel.lastState.examDate)
        // The four history rows are the two date rows and the two quiz rows.
        assertEquals(4, fragment.viewModel.lastState.historyRows.size)

        // Rows are sent straight into quizClickSource without touching their views.
        fragment.adapter.quizClickSource.send(cards[0])
        fragment.adapter.quizClickSource.send(cards[1])
        fragment.binding.actionButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The unlocked quiz reaches openQuiz and records its id. The locked one opens the plan
        // sheet instead and adds nothing, so opened[1] is whatever the action button produced.
        assertEquals("today", opened[0])
        val plan = activity.supportFragmentManager.findFragmentByTag("ChoosePlanFragment")!!
        assertEquals(ChoosePlanSource.STATS_TAB, plan.requireArguments().getParcelable<ChoosePlanParams>("Params")!!.source)
        // The action button hands the view model's last state to the navigator.
        assertEquals(fragment.viewModel.lastState, opened[1])
        // Destroyed, so that a later test's theme change does not recreate it.
        controller.pause().stop().destroy()
    }

    @Test
    fun aFailedExamDateSaveIsReportedAndTheDateKept() {
        repository.signUp("ann@example.com", "secret1", "Ann", "Lee").blockingGet()
        repository.loadExam(repository.loadBundle().blockingGet().exams.single().exam).blockingGet()
        val viewModel = QuizHistoryViewModel(repository, clock)
        // Subscribed before the save so the failure event is recorded.
        val events = viewModel.events.test()
        server.stop()
        serverUp = false
        // With the server down the save emits nothing and still completes rather than failing;
        // awaitDone bounds the wait at 10 seconds.
        viewModel.updateExamDate(LocalDateTime.of(2026, 6, 1, 9, 0)).test().awaitDone(10, TimeUnit.SECONDS).assertNoValues().assertComplete()
        events.assertValue(QuizHistoryEvent.ExamDateSaveFailed)
        // The repository still holds no exam date after the failed save.
        assertEquals(null, repository.userExamMetadata!!.examDate)
    }
}
