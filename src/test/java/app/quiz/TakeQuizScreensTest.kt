/*
 * Checks three pieces outside the live app. QuizLauncher builds TakeQuizParams from a repository
 * signed in against a local Parse server. LevelUpScoringFragment runs in a bare activity with a
 * hand-built NavController whose navigator only records destinations. A finished quiz is recorded
 * on the server and its caches updated, and QuizPageIndicatorView's dot tints are read back. A
 * fixed clock makes every timestamp comparable. @After destroys the test activities and stops the
 * server.
 */
package app.quiz

import android.os.Bundle
import android.os.Looper
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.Navigation
import androidx.navigation.Navigator
import app.account.AccountRepository
import app.account.AppPreferences
import app.account.AppPreferences2
import app.account.SelectedExamPreferences
import app.account.ParseApi
import app.account.RecordQuizCall
import app.account.QuizRecordHandler
import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.request.RecordQuizRequest
import app.account.SessionPreferences
import app.analytics.Analytics
import app.binding.LevelUpBinding
import app.core.AdvertisingIdClientWrapper
import app.core.CacheStore
import app.core.CollapsibleCardStateUtil
import app.core.CurrentDateTimeWrapper
import app.core.NotificationUtil
import app.quiz.setup.TakeLevelUpQuiz
import com.cyriro.android.R
import com.cyriro.android.api.common.LevelUpProgress
import com.cyriro.android.api.common.ParseDate
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.takequiz.QuizPageIndicatorView
import com.cyriro.android.takequiz.levelup.LevelUpScoringFragment
import fragments.LevelUpScoringModel
import io.reactivex.rxjava3.schedulers.Schedulers
import model.PerfectProgress
import model.ScorePercent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pagestate.PageViewState
import quiz.QuizDisplayMode
import quiz.QuizMode
import quiz.QuizScope
import stubs.server.ParseServerStandIn
import java.time.LocalDateTime
import testsupport.TestActivities

/** The quiz screen's launch parameters, the Level-Up scoring screen and the page indicator. */
@RunWith(RobolectricTestRunner::class)
class TakeQuizScreensTest {

    private val server = ParseServerStandIn.start()
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A fixed now() lets the tests compare the quiz's createdAt exactly.
     */
    private val clock = object : CurrentDateTimeWrapper() {
        override fun now(): LocalDateTime = LocalDateTime.of(2026, 12, 14, 21, 0)
    }

    @After
    fun stop() {
        TestActivities.destroyAll()
        server.stop()
    }

    /**
     * The trampoline scheduler runs the repository's Rx work on the calling thread, so each
     * blockingGet returns with its work done. Signing up always creates a fresh user; withExam
     * then loads the bundle's first exam and its content, which the launcher needs as the selected
     * exam.
     */
    private fun repository(withExam: Boolean): AccountRepository {
        val exams = SelectedExamPreferences(context)
        val repo = AccountRepository(ParseApi(server.baseUrl, exams), SessionPreferences(context), exams, AppPreferences2(context),
            CacheStore(context), NotificationUtil(context), CollapsibleCardStateUtil(context), clock, Analytics(),
            AdvertisingIdClientWrapper(context), Schedulers.trampoline())
        repo.signUp("ann@example.com", "secret1", "Ann", "Lee").blockingGet()
        if (withExam) {
            val exam = repo.loadBundle().blockingGet().exams.first().exam
            repo.loadExam(exam).blockingGet()
            repo.loadExamContent(exam).blockingGet()
        }
        return repo
    }

    @Test
    fun theLauncherBuildsEachModesParametersForTheSelectedExam() {
        val repo = repository(withExam = true)
        val prefs = AppPreferences(context)
        // The modes are stored as enum ordinals, the form the launcher is shown to read back
        // below.
        prefs.sharedPreferences.edit().putInt(AppPreferences.SHOW_ANSWERS_MODE, QuizDisplayMode.AT_THE_END.ordinal)
            .putInt(AppPreferences.SUBMIT_ANSWERS_MODE, QuizScope.MANUAL.ordinal).apply()
        val launcher = QuizLauncher(repo, repo.selectedExamData, prefs, clock)
        val key = repo.selectedExamData.getSelectedExamData()!!.compositeKey

        // Quick 10 follows the saved display preference and draws from the user's subjects.
        val quick = launcher.buildQuick10Params()
        assertEquals(QuizMode.QUICK_10 to QuizDisplayMode.AT_THE_END, quick.quiz.mode to quick.quiz.displayMode)
        assertEquals(QuizScope.MANUAL, quick.quiz.scope)
        assertEquals(clock.now(), quick.quiz.createdAt.dateTime)
        val request = quick.fetchQuizQuestionsRequest!!
        // Quick 10 always asks for 10 questions; the exam key goes out in upper case and the
        // version as its major number only.
        assertEquals(10, request.questionCount)
        assertEquals(key.examKey.uppercase(), request.examKey)
        assertEquals(key.version.major.toString(), request.examVersion)
        assertEquals(repo.getSubjects().map { it.id }, request.subjectIds)
        assertTrue(request.subjectIds.isNotEmpty())
        // Chosen subjects, even none, are kept as given.
        assertEquals(emptyList<String>(), launcher.buildFetchQuizQuestionsRequest(5, emptyList()).subjectIds)

        // Level Up always shows answers as it goes and keeps the subject and exam version.
        val levelUp = launcher.buildLevelUpParams(TakeLevelUpQuiz(level = 3, subjectId = "S2"))
        // The saved AT_THE_END preference is ignored: Level Up always uses AS_I_GO.
        assertEquals(QuizMode.LEVEL_UP to QuizDisplayMode.AS_I_GO, levelUp.quiz.mode to levelUp.quiz.displayMode)
        assertEquals("S2" to key.version, levelUp.quiz.levelUpSubjectId to levelUp.quiz.examVersion)
        assertEquals(3 to "S2", levelUp.fetchLevelUpQuizQuestionsRequest!!.level to levelUp.fetchLevelUpQuizQuestionsRequest!!.subjectId)
        // Each mode fills only its own request: a level-up launch leaves the plain fetch request
        // null.
        assertNull(levelUp.fetchQuizQuestionsRequest)
    }

    @Test
    fun noQuizIsLaunchedWithoutASelectedExam() {
        val repo = repository(withExam = false)
        val launcher = QuizLauncher(repo, repo.selectedExamData, AppPreferences(context), clock)
        // Without a selected exam both builders throw IllegalStateException, which shows up when
        // the params are built and not later.
        assertThrows(IllegalStateException::class.java) { launcher.buildQuick10Params() }
        assertThrows(IllegalStateException::class.java) { launcher.buildLevelUpParams(TakeLevelUpQuiz(1, "S1")) }
    }

    /** A navigator that only records where the screen went. */
    @Navigator.Name("screen")
    class ScreenNavigator : Navigator<NavDestination>() {
        /**
         * It keeps Navigator's default navigate, which hands the destination back, so the
         * NavController only moves its back stack and nothing is shown.
         */
        override fun createDestination() = NavDestination(this)
    }

    /**
     * A graph with a start screen (id 2) and the level-up quiz screen; the ids only need to be
     * distinct.
     */
    private fun navController(): NavController = NavController(context).apply {
        val screens = ScreenNavigator()
        navigatorProvider.addNavigator(screens)
        graph = NavGraph(navigatorProvider.getNavigator(NavGraphNavigator::class.java)).apply {
            id = 1
            addDestination(NavDestination(screens).apply { id = 2 })
            addDestination(NavDestination(screens).apply { id = R.id.takeLevelUpQuizFragment })
            setStartDestination(2)
        }
    }

    /**
     * A level-up quiz with one question serial and a subject; only the correct count and the
     * LevelUpProgress, possibly null, vary between tests.
     */
    private fun levelUpQuiz(progress: LevelUpProgress?, correct: Int) = Quiz(null, ParseDate(clock.now()), QuizMode.LEVEL_UP,
        "exam", QuizDisplayMode.AS_I_GO, correct, 0, 0, emptyList(), null, null, listOf("Q1"), 0, QuizScope.MANUAL, null, 0,
        emptyList(), emptyMap(), true, false, false, null, "S1", null, progress, 0)

    /**
     * The model is set and the Quiz put under "Quiz" before the fragment is added, so both are
     * there when its view is made. The NavController is attached to the content view first, so the
     * fragment's navigation lookup, which walks up its parents, finds it. commitNow makes the view
     * exist on return.
     */
    private fun scored(quiz: Quiz, nav: NavController): LevelUpScoringFragment {
        val fragment = LevelUpScoringFragment()
        fragment.model = LevelUpScoringModel(context.resources)
        fragment.arguments = Bundle().apply { putParcelable("Quiz", quiz) }
        val activity = TestActivities.setUp(AppCompatActivity::class.java)
        Navigation.setViewNavController(activity.findViewById<android.view.View>(android.R.id.content)!!, nav)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    @Test
    fun levelUpScoringShowsTheGainAndGoesOnFromItsButton() {
        val nav = navController()
        // The level-2 progress starts at 40, and the quiz has 5 correct answers.
        val fragment = scored(levelUpQuiz(LevelUpProgress(2, "S1", "L2", 40, 0, 100), correct = 5), nav)
        val binding = fragment.binding as LevelUpBinding
        // The messages are picked from string arrays, so the test checks membership; level texts
        // are formatted with the level number, 2.
        val messages = context.resources.getStringArray(R.array.level_up_messages_fair).map { it.format(2) }
        assertTrue(binding.levelText.text.toString() in messages)
        assertTrue(binding.xpText.text.toString() in context.resources.getStringArray(R.array.xp_messages_fair))
        // The gauge starts at the level's score and ends on it with the quiz's xp.
        assertEquals(ScorePercent("2", 40), binding.progressWidget.completionState)
        // Three seconds of the main looper let the gauge animation finish: 40 moves to 45.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        assertEquals(ScorePercent("2", 45), binding.progressWidget.completionState)
        // A back press is taken: the screen stays.
        fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
        // The back press is consumed, so the fragment stays added.
        assertTrue(fragment.isAdded)

        binding.retryButton.performClick()
        assertEquals(R.id.takeLevelUpQuizFragment, nav.currentDestination?.id)
        // Retry opens the level-up quiz with the same Quiz as its argument, correct count 5
        // included.
        assertEquals(5, nav.currentBackStackEntry!!.arguments!!.getParcelable<Quiz>("Quiz")!!.correctCount)
    }

    @Test
    fun aCompletedLevelEndsOnThePerfectStateAndAQuizWithoutProgressGoesStraightOn() {
        // From 99 with one correct answer, the gauge ends on PerfectProgress for level 4 instead
        // of a score.
        val fragment = scored(levelUpQuiz(LevelUpProgress(4, "S1", "L4", 99, 0, 100), correct = 1), navController())
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5))
        assertEquals(PerfectProgress("4"), (fragment.binding as LevelUpBinding).progressWidget.completionState)

        val nav = navController()
        // With no progress, adding the fragment navigates on at once, with no animation or tap.
        scored(levelUpQuiz(null, correct = 1), nav)
        assertEquals(R.id.takeLevelUpQuizFragment, nav.currentDestination?.id)
    }

    @Test
    fun aFinishedQuizIsRecordedOnTheServerAndKeptInTheCaches() {
        val repo = repository(withExam = true)
        val key = repo.selectedExamData.getSelectedExamData()!!.compositeKey
        val answers = listOf(Answer(true, setOf("a"), "Q1"), Answer(false, setOf("b"), "Q2"))
        val body = RecordQuizRequest("2026-12-14T21:00:00Z", key.examKey.uppercase(), QuizMode.MOCK_EXAM, 1, 1, clock.now(), answers)
        // User data is synced first, so the handler below has the user's caches to update.
        repo.syncUserData().blockingGet()
        val recorded = repo.api.execute(RecordQuizCall(repo.api, body, 0)).blockingGet()
        // The handler turns the server's reply and the sent answers into a stored quiz: one
        // correct and one incorrect answer give counts 1 to 1.
        QuizRecordHandler(repo, QuizMode.MOCK_EXAM, 2, key, answers).accept(recorded)

        val kept = repo.quizzes.single()
        assertEquals(QuizMode.MOCK_EXAM to listOf("Q1", "Q2"), kept.mode to kept.questionSerials)
        assertEquals(1 to 1, kept.correctCount to kept.incorrectCount)
        // The first recorded quiz issues the user's exam key.
        assertEquals(recorded.result.examKey, repo.userExamMetadata!!.examKey)

        // Nobody signed in: nothing is sent.
        repo.api.currentUser = null
        // With no current user the call fails with IllegalStateException before anything is sent.
        assertThrows(IllegalStateException::class.java) { repo.api.execute(RecordQuizCall(repo.api, body, 2)).blockingGet() }
    }

    @Test
    fun thePageIndicatorTintsTheSelectedThenHighlightedDots() {
        val view = QuizPageIndicatorView(context, null)
        view.viewStates = listOf(PageViewState(PageViewState.PageViewStateEnum.ANSWERED),
            PageViewState(PageViewState.PageViewStateEnum.UNANSWERED))
        // ANSWERED states are tinted when not selected.
        view.highlightedStates = listOf(PageViewState.PageViewStateEnum.ANSWERED)
        // Position 0 is answered and highlighted, 1 is the selected one though unanswered, and 2
        // lies beyond the two states.
        val tints = (0..2).map { position ->
            val dot = ImageView(context)
            // setDotImage is an ImageView extension declared inside QuizPageIndicatorView, so it
            // can only be called within with(view).
            with(view) { dot.setDotImage(position, selectedPosition = 1) }
            ImageViewCompat.getImageTintList(dot)!!.defaultColor
        }
        // The selected dot wins over highlighting: primary, accent, then grey for a position with
        // no state.
        assertEquals(listOf(R.color.colorPrimary, R.color.accent, R.color.colorGrey).map { ContextCompat.getColor(context, it) }, tints)
    }
}
