/*
 * Runs the Level-Up configuration sheet under Robolectric against the in-process server. The first
 * test drives the real screens: from the study tab through the picked subject's quiz, its scoring
 * ring, the recorded quiz and the results subtitle. It uses waitFor whenever an answer has to come
 * back from the server's threads. The other three tests skip the UI and work on
 * LevelUpConfigViewModel and LevelUpConfigAdapter directly, each on a repository that the private
 * signedInWithExam(premium) wires to the same server. done() feeds picks and two Done taps through
 * reduce and updateState and returns the navigation events seen meanwhile, which tells the free
 * and premium paths apart.
 */
package ralrotec.levelup

import android.graphics.Typeface
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.account.AccountRepository
import app.account.AppPreferences2
import app.account.SelectedExamPreferences
import app.account.ParseApi
import app.account.SessionPreferences
import app.analytics.Analytics
import app.analytics.ChoosePlanSource
import app.binding.LevelUpBinding
import app.core.AdvertisingIdClientWrapper
import app.core.CacheStore
import app.core.CollapsibleCardStateUtil
import app.core.CurrentDateTimeWrapper
import app.core.NotificationUtil
import com.cyriro.android.R
import com.cyriro.android.base.SimpleDialogFragment
import com.cyriro.android.quizresults.QuizResultsFragment
import com.cyriro.android.takequiz.QuestionPageView
import com.cyriro.android.takequiz.TakeQuizFragment
import com.cyriro.android.takequiz.levelup.LevelUpScoringFragment
import com.cyriro.android.widget.LevelUpProgressWidget
import com.google.android.material.button.MaterialButton
import io.reactivex.rxjava3.schedulers.Schedulers
import java.time.Duration
import model.ScorePercent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import quiz.QuizMode
import testsupport.LaunchTest

/** The Level-Up config (E3): from the study tab to the quiz it starts, its scoring and results; on the data layer the premium gate and its pages. */
@RunWith(RobolectricTestRunner::class)
class LevelUpConfigTest : LaunchTest() {

    private val context = RuntimeEnvironment.getApplication()

    /** This view and every view under it. */
    private fun View.tree(): List<View> = listOf(this) + ((this as? ViewGroup)?.children?.flatMap { it.tree() }?.toList().orEmpty())

    /**
     * Keeps the order of tree(): the view itself first, then its children depth first. A call on a
     * dialog's decor view therefore searches the whole window. The result is a snapshot, which is
     * why the test calls it again inside every waitFor.
     */
    private inline fun <reified T : View> View.all(): List<T> = tree().filterIsInstance<T>()

    /**
     * Assumes the radio button and its subject_name share a parent row; requireViewById throws
     * IllegalArgumentException when that row has no such view.
     */
    private fun RadioButton.name(): TextView = (parent as View).requireViewById(R.id.subject_name)

    /**
     * Needs a premium user: without access, Done opens the plan sheet (see the free-user test) and
     * no TakeQuizFragment would appear.
     */
    @Test
    fun theStudyTabsLevelUpLeadsThroughTheConfigToALevelUpQuizItsScoringAndItsResults() {
        // The inherited no-argument signedInWithExam works on the application's own repository,
        // the one the screens share. The purchase is marked on the server and restored before
        // start(), so the restore has run before the activity comes up.
        val repository = signedInWithExam()
        // current()!! relies on loadExam having selected the exam; markPurchase also needs the
        // user to exist on the server, which the sign-up ensures.
        server.markPurchase("ann@example.com", repository.selectedExamData.current()!!.compositeKey.examId)
        repository.restorePurchases().blockingGet()
        val activity = start()
        val tab = activity.studyTab()
        // examData arrives from the server on another thread, so the tab is polled until it holds
        // it before Level Up is clicked.
        waitFor { tab.viewModel.currentState().examData != null }
        // E3: the study tab's Level Up opens the config; Skip passes its info page to the subjects.
        tab.binding.levelUp.performClick()
        idle()
        // The sheet is found by its fragment tag; the cast fails if anything else holds that tag.
        val sheet = activity.supportFragmentManager.findFragmentByTag("RalroTecBottomSheet") as LevelUpConfigFragment
        // The sheet's views live in its dialog's window, not in the activity's hierarchy, so every
        // search below starts from the dialog's decor view.
        val root = sheet.requireDialog().window!!.decorView
        sheet.binding.skipButton.performClick()
        // Radio buttons appear only once Skip has moved on and the subject page is bound.
        waitFor { root.all<RadioButton>().isNotEmpty() }
        // A RecyclerView creates views only for positions it lays out, so the page_recycler_view
        // is scrolled to position 2 before the Safety row is searched for.
        root.all<RecyclerView>().single { it.id == R.id.page_recycler_view }.scrollToPosition(2)
        // Waits for the name to be bound; the tap below goes to the name's parent, the whole row,
        // not to the TextView.
        waitFor { root.all<TextView>().any { it.text.toString() == "Safety" } }
        (root.all<TextView>().single { it.text.toString() == "Safety" }.parent as View).performClick()
        // The tapped subject is the checked one, its name bold and its four levels under it.
        waitFor { root.all<RadioButton>().filter { it.isChecked }.map { it.name().text.toString() } == listOf("Safety") }
        // The row is the checked radio button's parent, the same parent that name() reads
        // subject_name from.
        val safety = root.all<RadioButton>().single { it.isChecked }.parent as View
        // The style is compared with BOLD exactly, so BOLD_ITALIC would fail.
        assertEquals(Typeface.BOLD, safety.requireViewById<TextView>(R.id.subject_name).typeface.style)
        // isShown also needs every ancestor visible, so only level widgets actually on screen
        // count; exactly four must show.
        assertEquals(4, safety.all<LevelUpProgressWidget>().count { it.isShown })
        sheet.binding.doneButton.performClick()
        // F1, F9: the Level-Up quiz on Safety, ended, is scored on its own screen.
        waitFor { (activity.currentFragment() as? TakeQuizFragment)?.view?.all<QuestionPageView>()?.singleOrNull()?.choices?.childCount ?: 0 > 0 }
        // The quiz must carry both the picked subject's id and LEVEL_UP mode; the pair checks both
        // in one assertion.
        val screen = activity.currentFragment() as TakeQuizFragment
        assertEquals("subj-safety" to QuizMode.LEVEL_UP, screen.viewModel.currentState().quiz.run { levelUpSubjectId to mode })
        // Its first question, answered right: gauze and gloves.
        val choices = screen.requireView().all<QuestionPageView>().single().choices
        // The first tap records an answer; the wait lets the view model take it before the second
        // tap.
        choices.getChildAt(0).performClick()
        waitFor { screen.viewModel.currentState().quiz.answers.isNotEmpty() }
        // answers.single() throws as soon as a second entry appears. This passes only while the
        // second choice joins the same single answer and that answer, with both choices, is
        // correct.
        choices.getChildAt(1).performClick()
        waitFor { screen.viewModel.currentState().quiz.answers.single().isCorrect }
        // Ending with questions left unanswered is what brings up the SimpleDialog awaited next;
        // its onButtonClick callback is then called directly with the submit button's id.
        screen.binding.endQuizButton.performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("SimpleDialog") != null }
        (activity.supportFragmentManager.findFragmentByTag("SimpleDialog") as SimpleDialogFragment).onButtonClick!!(R.id.incomplete_quiz_dialog_submit)
        waitFor { activity.currentFragment() is LevelUpScoringFragment }
        // Its one right answer of the three that Safety's level 1 needs fills a third of the ring.
        val scoring = (activity.currentFragment() as LevelUpScoringFragment).binding as LevelUpBinding
        // Robolectric's paused main looper runs delayed work only as its clock moves. idleFor
        // advances it 3 s, so work the scoring screen posts with a delay has run before
        // completionState is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // 33 is one third, 33.3, as a whole percent.
        assertEquals(ScorePercent("1", 33), scoring.progressWidget.completionState)
        // F8: the quiz is recorded with the level it was taken at.
        waitFor { repository.quizzes.any { it.mode == QuizMode.LEVEL_UP } }
        // The server stores levelUpOldLevelNumber as the app sent it, or 0 when absent. A new user
        // has no xp, and level = xp / 3 + 1 gives 0 / 3 + 1 = 1, the level before this quiz.
        assertEquals(1, repository.quizzes.single { it.mode == QuizMode.LEVEL_UP }.levelUpOldLevelNumber)
        // G1: its results give Safety's level of Safety's four.
        scoring.retryButton.performClick()
        waitFor { activity.currentFragment() is QuizResultsFragment }
        // endsWith leaves the start of the subtitle free; only the level part, 1 of Safety's four,
        // is pinned.
        assertTrue((activity.currentFragment() as QuizResultsFragment).binding.subtitleText.text.endsWith(" Level 1/4"))
    }

    /**
     * Builds its own AccountRepository on this test's server, with Schedulers.trampoline(), which
     * runs scheduled work on the calling thread; the screens never see it. JUnit makes a new class
     * instance, and so a new server, for each test, so signing up the same address again never
     * hits "Account already exists".
     */
    private fun signedInWithExam(premium: Boolean): AccountRepository {
        val exams = SelectedExamPreferences(context)
        return AccountRepository(ParseApi(server.baseUrl, exams), SessionPreferences(context), exams, AppPreferences2(context),
            CacheStore(context), NotificationUtil(context), CollapsibleCardStateUtil(context), CurrentDateTimeWrapper(), Analytics(),
            AdvertisingIdClientWrapper(context), Schedulers.trampoline()).apply {
            signUp("ann@example.com", "secret1", "Ann", "Lee").blockingGet()
            val exam = loadBundle().blockingGet().exams.first().exam
            loadExam(exam).blockingGet()
            // The purchase is marked after sign-up, because markPurchase finds the user by address
            // with first{} and throws NoSuchElementException when none exists. It is restored
            // before the exam content loads.
            if (premium) {
                server.markPurchase("ann@example.com", exam.compositeKey.examId)
                restorePurchases().blockingGet()
            }
            loadExamContent(exam).blockingGet()
        }
    }

    /** Loads the subjects, passes the info page and taps Done on the subject page. */
    private fun LevelUpConfigViewModel.done(vararg actions: LevelUpConfigAction): List<NavigationEvent> {
        // Subscribes before any state is pushed, so no navigation event is missed; values() gives
        // everything emitted up to the return.
        val events = navigationEvents.test()
        // Starts from initialState with the repository's first subjects and selected-subject
        // emissions; blockingFirst waits for one of each.
        var state = reduce(initialState, createSubjectsAction(accountRepository.subjectState.blockingFirst(), accountRepository.selectedSubjectIds.blockingFirst()))
        // The caller's actions are reduced before both Done actions, so a pick happens while the
        // info page still shows. Each reduced state goes to updateState before the next action, so
        // the view model sees every step, not just the last.
        for (action in listOf(*actions, NavigationRequested(DoneClicked(0)), NavigationRequested(DoneClicked(0)))) {
            state = reduce(state, action)
            updateState(state)
        }
        return events.values()
    }

    @Test
    fun freeUserSeesLockedSubjectsAndDoneOpensThePlanSheet() {
        val viewModel = LevelUpConfigViewModel(signedInWithExam(premium = false), context.resources)
        val subjects = viewModel.accountRepository.subjectState.blockingFirst()
        // isNotEmpty guards the all{}, which would hold for an empty list.
        assertTrue(subjects.isNotEmpty() && subjects.all { it.isLocked })

        // The first subject is picked although it is locked.
        val events = viewModel.done(SubjectSelected(subjects.first().subject.id))
        // A pick on a locked subject is not kept, so the selection stays null.
        assertEquals(null, viewModel.currentState().selectedSubjectId)
        // Done without access emits exactly one event, the plan sheet, and no StartQuiz.
        val sheet = events.single() as ShowChoosePlanSheet
        assertEquals(ChoosePlanSource.LEVEL_UP_QUIZ, sheet.params.source)
        // The sheet carries the selected exam, compared with the repository's current exam data by
        // equals.
        assertEquals(viewModel.accountRepository.selectedExamData.current(), sheet.params.examData)
    }

    @Test
    fun premiumUserStartsALevelUpQuizOnThePickedSubjectWithItsQuestions() {
        val repository = signedInWithExam(premium = true)
        val viewModel = LevelUpConfigViewModel(repository, context.resources)
        val subjects = repository.subjectState.blockingFirst()
        // At least two subjects are needed for the pick below, and none may be locked once the
        // purchase is restored.
        assertTrue(subjects.size > 1 && subjects.none { it.isLocked })
        // Picking the second subject means a quiz that fell back to the first subject would fail.
        val picked = subjects[1].subject.id

        val params = (viewModel.done(SubjectSelected(picked)).single() as StartQuiz).params
        assertEquals(QuizMode.LEVEL_UP, params.quiz.mode)
        assertEquals(picked, params.quiz.levelUpSubjectId)
        // A Level-Up start must carry its question request; !! fails the test when it is null.
        val request = params.fetchLevelUpQuizQuestionsRequest!!
        assertEquals(picked, request.subjectId)
        // A new user has no Level-Up xp, and the server's level is xp / 3 + 1, so 0 xp gives level
        // 1.
        assertEquals(1, request.level)
        // isNotEmpty guards the all{}, which would hold for an empty answer.
        val questions = repository.fetchLevelUpQuizQuestions(request).blockingGet()
        assertTrue(questions.isNotEmpty() && questions.all { it.subject.id == picked })
    }

    @Test
    fun pagesShowTheInfoPageThenTheSubjectsWithTheirLocksAndTaps() {
        val viewModel = LevelUpConfigViewModel(signedInWithExam(premium = false), context.resources)
        // Subscribed first, so pages.values().last() is the list for the latest pushed state.
        val pages = viewModel.pages.test()
        // Empty selected ids, so no subject starts selected.
        var state = viewModel.reduce(viewModel.initialState,
            viewModel.createSubjectsAction(viewModel.accountRepository.subjectState.blockingFirst(), emptyList()))
        viewModel.updateState(state)
        assertEquals(listOf(LevelUpConfigPageViewState.LevelUpInfoPageViewState), pages.values().last())
        // The Skip state is not pushed on its own. It is reduced again with
        // PreviewingChanged(true), and only that result reaches updateState.
        state = viewModel.reduce(state, NavigationRequested(SkipClicked))
        viewModel.updateState(viewModel.reduce(state, PreviewingChanged(true)))

        // The adapter is bound by hand with no RecyclerView around it, so every row is created and
        // bound, not just those a screen would show.
        val adapter = LevelUpConfigAdapter()
        adapter.submitList(pages.values().last())
        // MaterialButton throws when inflated outside a Material Components theme, so rows are
        // inflated in a context carrying AppTheme.
        val parent = FrameLayout(ContextThemeWrapper(context, R.style.AppTheme))
        // Item 0 of the latest pages list must be the subject page, or the cast fails.
        val holder = adapter.createViewHolder(parent, adapter.getItemViewType(0)) as LevelUpSelectSubjectsViewHolder
        adapter.bindViewHolder(holder, 0)
        val rows = holder.subjectsAdapter
        // Each position is created with its own view type and bound at once, giving every row's
        // view in adapter order.
        val views = (0 until rows.itemCount).map { position ->
            rows.createViewHolder(parent, rows.getItemViewType(position)).also { rows.bindViewHolder(it, position) }.itemView
        }
        assertEquals(viewModel.accountRepository.selectedExamData.current()!!.name, (views.first() as TextView).text)
        // Every subject is locked: greyed, with the lock, and neither enabled nor checked.
        val subjectViews = views.filter { it.findViewById<View>(R.id.radio_button) != null }
        assertEquals(viewModel.currentState().subjects.size, subjectViews.size)
        assertTrue(subjectViews.none { it.isEnabled || it.requireViewById<RadioButton>(R.id.radio_button).run { isEnabled || isChecked } })
        assertTrue(subjectViews.all { it.requireViewById<View>(R.id.check_icon).isVisible && it.requireViewById<TextView>(R.id.subject_name).currentTextColor == context.getColor(R.color.gray_4) })
        assertEquals(context.getString(R.string.levelUp_subjectPicker_info), (views.last() as TextView).text)

        // Subscribed before the click, so the count is exactly the clicks on the one
        // MaterialButton among the rows.
        val upgrades = adapter.unlockClicks.test()
        views.filterIsInstance<MaterialButton>().single().performClick()
        assertEquals(1, upgrades.values().size)
        val taps = adapter.subjectSelected.test()
        // The locked row is enabled by hand before the tap. The expected id is the state's first
        // subject, so the rows must follow the state's subject order.
        subjectViews.first().isEnabled = true
        subjectViews.first().performClick()
        assertEquals(listOf(viewModel.currentState().subjects.first().subject.id), taps.values())
    }
}
