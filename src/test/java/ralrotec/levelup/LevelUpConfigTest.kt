package ralrotec.levelup

import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.view.isVisible
import app.account.AccountRepository
import app.account.AppPreferences2
import app.account.Handler2
import app.account.LinkRow as ParseClient
import app.account.SwitchViewHolder
import app.analytics.Analytics
import app.core.AdvertisingIdClientWrapper
import app.core.CacheStore
import app.core.CollapsibleCardStateUtil
import app.core.CurrentDateTimeWrapper
import app.core.NotificationUtil
import com.cyriro.android.R
import com.cyriro.android.widget.LevelUpProgressWidget
import com.google.android.material.button.MaterialButton
import io.reactivex.rxjava3.schedulers.Schedulers
import model.Initial
import model.PerfectProgress
import model.ScorePercent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import app.analytics.ChoosePlanSource
import quiz.QuizMode
import stubs.server.ParseServerStandIn

/** The Level-Up config (E3) on the data layer: the premium gate, the quiz it starts, its pages. */
@RunWith(RobolectricTestRunner::class)
class LevelUpConfigTest {

    private val server = ParseServerStandIn.start()
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun stop() = server.stop()

    private fun signedInWithExam(premium: Boolean): AccountRepository {
        val exams = Handler2(context)
        return AccountRepository(ParseClient(server.baseUrl, exams), SwitchViewHolder(context), exams, AppPreferences2(context),
            CacheStore(context), NotificationUtil(context), CollapsibleCardStateUtil(context), CurrentDateTimeWrapper(), Analytics(),
            AdvertisingIdClientWrapper(context), Schedulers.trampoline()).apply {
            signUp("ann@example.com", "secret1", "Ann", "Lee").blockingGet()
            val exam = loadBundle().blockingGet().exams.first().exam
            loadExam(exam).blockingGet()
            if (premium) {
                server.markPurchase("ann@example.com", exam.compositeKey.examId)
                restorePurchases().blockingGet()
            }
            loadExamContent(exam).blockingGet()
        }
    }

    /** Loads the subjects, passes the info page and taps Done on the subject page. */
    private fun HomeViewModel.done(vararg actions: LevelUpConfigAction): List<NavigationEvent> {
        val events = navigationEvents.test()
        var state = reduce(initialState, createSubjectsAction(userDatastore.subjectState.blockingFirst(), userDatastore.selectedSubjectIds.blockingFirst()))
        for (action in listOf(*actions, NavigationRequested(DoneClicked(0)), NavigationRequested(DoneClicked(0)))) {
            state = reduce(state, action)
            updateState(state)
        }
        return events.values()
    }

    @Test
    fun freeUserSeesLockedSubjectsAndDoneOpensThePlanSheet() {
        val viewModel = HomeViewModel(signedInWithExam(premium = false), context.resources)
        val subjects = viewModel.userDatastore.subjectState.blockingFirst()
        assertTrue(subjects.isNotEmpty() && subjects.all { it.isLocked })

        val events = viewModel.done(SubjectSelected(subjects.first().subject.id))
        assertEquals(null, viewModel.currentState().selectedSubjectId)
        val sheet = events.single() as ShowChoosePlanSheet
        assertEquals(ChoosePlanSource.LEVEL_UP_QUIZ, sheet.params.source)
        assertEquals(viewModel.userDatastore.selectedExamData.current(), sheet.params.examData)
    }

    @Test
    fun premiumUserStartsALevelUpQuizOnThePickedSubjectWithItsQuestions() {
        val repository = signedInWithExam(premium = true)
        val viewModel = HomeViewModel(repository, context.resources)
        val subjects = repository.subjectState.blockingFirst()
        assertTrue(subjects.size > 1 && subjects.none { it.isLocked })
        val picked = subjects[1].subject.id

        val params = (viewModel.done(SubjectSelected(picked)).single() as StartQuiz).params
        assertEquals(QuizMode.LEVEL_UP, params.quiz.mode)
        assertEquals(picked, params.quiz.levelUpSubjectId)
        val request = params.fetchLevelUpQuizQuestionsRequest!!
        assertEquals(picked, request.subjectId)
        assertEquals(1, request.level)
        val questions = repository.fetchLevelUpQuizQuestions(request).blockingGet()
        assertTrue(questions.isNotEmpty() && questions.all { it.subject.id == picked })
    }

    @Test
    fun pagesShowTheInfoPageThenTheSubjectsWithTheirLocksAndTaps() {
        val viewModel = HomeViewModel(signedInWithExam(premium = false), context.resources)
        val pages = viewModel.pages.test()
        var state = viewModel.reduce(viewModel.initialState,
            viewModel.createSubjectsAction(viewModel.userDatastore.subjectState.blockingFirst(), emptyList()))
        viewModel.updateState(state)
        assertEquals(listOf(LevelUpConfigPageViewState.LevelUpInfoPageViewState), pages.values().last())
        state = viewModel.reduce(state, NavigationRequested(SkipClicked))
        viewModel.updateState(viewModel.reduce(state, PreviewingChanged(true)))

        val adapter = LevelUpConfigAdapter()
        adapter.submitList(pages.values().last())
        val parent = FrameLayout(ContextThemeWrapper(context, R.style.AppTheme))
        val holder = adapter.createViewHolder(parent, adapter.getItemViewType(0)) as LevelUpSelectSubjectsViewHolder
        adapter.bindViewHolder(holder, 0)
        val rows = holder.subjectsAdapter
        val views = (0 until rows.itemCount).map { position ->
            rows.createViewHolder(parent, rows.getItemViewType(position)).also { rows.bindViewHolder(it, position) }.root.getChildAt(0)
        }
        assertEquals(viewModel.userDatastore.selectedExamData.current()!!.name, (views.first() as TextView).text)
        val subjectViews = views.filterIsInstance<RadioButton>()
        assertEquals(viewModel.currentState().subjects.size, subjectViews.size)
        assertTrue(subjectViews.none { it.isEnabled || it.isChecked })
        assertEquals(context.getString(R.string.levelUp_subjectPicker_info), (views.last() as TextView).text)

        val upgrades = adapter.levelSelected.test()
        views.filterIsInstance<MaterialButton>().single().performClick()
        assertEquals(1, upgrades.values().size)
        val taps = adapter.subjectSelected.test()
        subjectViews.first().isEnabled = true
        subjectViews.first().performClick()
        assertEquals(listOf(viewModel.currentState().subjects.first().subject.id), taps.values())
    }

    @Test
    fun subjectListDisablesLockedSubjectsAndShowsTheSelectedSubjectsLevels() {
        val locked = signedInWithExam(premium = false).subjectState.blockingFirst().first()
        val open = locked.copy(isLocked = false, levels = listOf(PerfectProgress("1"), ScorePercent("2", 40), Initial("3")))
        val picked = mutableListOf<SubjectInfo>()
        var levelTaps = 0
        val adapter = SubjectListAdapter({ picked += it }, { levelTaps++ })
        adapter.submitList(listOf(HeaderRow("Subjects"), SubjectRow(locked, "Level 1", false, 0), SubjectRow(open, "Level 2", true, 0), ActionRow))
        val parent = FrameLayout(ContextThemeWrapper(context, R.style.AppTheme))
        val holders = (0 until adapter.itemCount).map { position ->
            adapter.createViewHolder(parent, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }
        }
        assertEquals("Subjects", ((holders[0] as HeaderViewHolder).binding.root).text)
        val lockedRow = (holders[1] as SubjectViewHolder).binding
        assertTrue(!lockedRow.root.isEnabled && !lockedRow.radioButton.isEnabled && lockedRow.checkIcon.isVisible)
        val openHolder = holders[2] as SubjectViewHolder
        assertTrue(openHolder.binding.radioButton.isChecked && openHolder.binding.levelsLayout.isVisible)
        assertEquals(open.levels, openHolder.levelWidgets.map(LevelUpProgressWidget::completionState))
        assertTrue(openHolder.binding.radioButton.contentDescription.contains("best score 40 percent"))
        openHolder.binding.root.performClick()
        holders[3].itemView.performClick()
        assertEquals(listOf(open), picked)
        assertEquals(1, levelTaps)
    }
}
