/*
 * Keeps the config state in a BehaviorSubject. Callers fold an action with reduce(currentState(),
 * action) and then push the result through updateState. The pages stream is derived from every
 * pushed state. A navigation event goes out only when a Done has bumped navigationCount.
 * navigationFor reads the selected exam and returns either a Level-Up quiz start or the plan sheet
 * parameters.
 */
package ralrotec.levelup

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import app.account.AccountRepository
import app.events.EventChannel
import com.cyriro.android.R
import com.cyriro.android.api.common.ParseDate
import java.time.LocalDateTime
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.request.FetchLevelUpQuizQuestionsRequest
import com.cyriro.android.chooseplan.common.ChoosePlanParams
import com.cyriro.android.takequiz.TakeQuizParams
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import app.analytics.ChoosePlanSource
import quiz.QuizDisplayMode
import quiz.QuizMode
import quiz.QuizScope
import java.util.Locale

/**
 * The Level-Up config: the info page, then the subject page. Done on the subject page starts a
 * Level-Up quiz on the picked subject at the user's level; with no subject open to the user (no
 * premium access) or Level-Up switched off, it opens the plan sheet instead.
 */
class LevelUpConfigViewModel(
    val accountRepository: AccountRepository,
    private val resources: Resources,
) : ViewModel() {

    val initialState = LevelUpConfigState()

    /**
     * Starts with initialState, so it always holds a value and currentState can assert non-null.
     */
    private val states = BehaviorSubject.createDefault(initialState)

    val refreshRequests = EventChannel<Unit>()

    val levelUpToggles = EventChannel<Boolean>()

    private val navigationRelay = EventChannel<NavigationEvent>()

    /**
     * Typed as a plain Observable, so callers can subscribe to navigation but cannot push it.
     */
    val navigationEvents: Observable<NavigationEvent> = navigationRelay

    /**
     * pagesFor builds new lists, so equal lists are dropped here. For example, a PageChanged state
     * yields the same pages and emits nothing.
     */
    val pages: Observable<List<LevelUpConfigPageViewState>> = states.map { pagesFor(it) }.distinctUntilChanged()

    fun createSubjectsAction(subjects: List<SubjectInfo>, selectedSubjectIds: List<String>) =
        SubjectsLoaded(subjects, selectedSubjectIds)

    /**
     * Read this just before reduce, so the action folds into the latest state.
     */
    fun currentState(): LevelUpConfigState = states.value!!

    /** The plan sheet's parameters for the selected exam, opened from Level-Up; null with no exam. */
    fun choosePlanParams(): ChoosePlanParams? =
        accountRepository.selectedExamData.current()?.let { ChoosePlanParams(it, ChoosePlanSource.LEVEL_UP_QUIZ) }

    /**
     * Returns a new state and keeps the input unchanged. The first Done (info page not yet seen)
     * acts like Skip. After that, every Done stores navigationFor's result and bumps the count:
     * two Done taps give counts 1 and 2, and so two events. Refresh and Skip clear navigation.
     */
    fun reduce(state: LevelUpConfigState, action: LevelUpConfigAction): LevelUpConfigState = when (action) {
        is SubjectsLoaded -> {
            // Ids of the unlocked subjects only; a locked subject can never end up selected.
            val open = action.subjects.filter { !it.isLocked }.map { it.subject.id }
            // The subject picked before stays picked while it is open; else the first open one
            // the user chose for the exam, else the first open one.
            val selected = state.selectedSubjectId?.takeIf { it in open }
                ?: action.selectedSubjectIds.firstOrNull { it in open }
                ?: open.firstOrNull()
            state.copy(subjects = action.subjects, selectedSubjectId = selected)
        }
        is PageChanged -> state.copy(page = action.page)
        is SubjectSelected -> {
            val subject = state.subjects.firstOrNull { it.subject.id == action.subjectId }
            // An unknown or locked id returns the very same state object.
            if (subject == null || subject.isLocked) state else state.copy(selectedSubjectId = action.subjectId)
        }
        is PreviewingChanged -> state.copy(isPreviewing = action.isPreviewing)
        is LevelUpToggled -> state.copy(isLevelUpEnabled = action.isEnabled)
        is NavigationRequested -> when (val request = action.request) {
            is Refresh -> state.copy(navigation = null)
            is SkipClicked -> state.copy(infoSeen = true, navigation = null)
            is DoneClicked ->
                if (!state.infoSeen) state.copy(infoSeen = true, navigation = null)
                else state.copy(navigation = navigationFor(state), navigationCount = state.navigationCount + 1)
        }
    }

    /**
     * The new state goes out first, so the pages reflect it before navigation is sent.
     */
    fun updateState(state: LevelUpConfigState) {
        val previous = states.value!!
        states.onNext(state)
        val navigation = state.navigation
        // Other actions copy the old navigation and its count, so an event is never resent. A
        // repeated Done has a new count and is sent again, even when it goes to the same place. A
        // null navigation is never sent.
        if (navigation != null && state.navigationCount != previous.navigationCount) {
            navigationRelay.accept(navigation)
        }
    }

    /**
     * Until infoSeen, only the info page exists. After that, only the subject page does.
     */
    private fun pagesFor(state: LevelUpConfigState): List<LevelUpConfigPageViewState> {
        if (!state.infoSeen) return listOf(LevelUpConfigPageViewState.LevelUpInfoPageViewState)
        val rows = state.subjects.map {
            SubjectRow(it, levelText(it), it.subject.id == state.selectedSubjectId, 0)
        }
        // The exam name is read when a state arrives, so an exam change alone does not emit new
        // pages. With no exam selected, the title is empty.
        val title = accountRepository.selectedExamData.current()?.name ?: ""
        return listOf(LevelUpConfigPageViewState.LevelUpSelectSubjectsPageViewState(title, rows, state.isPreviewing))
    }

    private fun levelText(subject: SubjectInfo): String {
        // For example, levels [Perfect, Perfect, Initial] give 3, shown as 3 of 3. All three
        // Perfect give 4, capped to 3. An empty list shows 0 of 0.
        val level = subject.levels.count { it is model.PerfectProgress } + 1
        return resources.getString(R.string.levelUp_subjectPicker_level, minOf(level, subject.levels.size), subject.levels.size)
    }

    private fun navigationFor(state: LevelUpConfigState): NavigationEvent? {
        // With no exam selected, the navigation is null, so updateState sends nothing even though
        // the count moved.
        val examData = accountRepository.selectedExamData.current() ?: return null
        val subject = state.subjects.firstOrNull { it.subject.id == state.selectedSubjectId }
        // Any of the three conditions leads to the plan sheet instead of a quiz.
        if (subject == null || subject.isLocked || !state.isLevelUpEnabled) {
            return ShowChoosePlanSheet(ChoosePlanParams(examData, ChoosePlanSource.LEVEL_UP_QUIZ))
        }
        // The same capped level as levelText, so the quiz starts at the level the row shows.
        val level = minOf(subject.levels.count { it is model.PerfectProgress } + 1, subject.levels.size)
        val key = examData.compositeKey
        val request = FetchLevelUpQuizQuestionsRequest(
            examKey = key.examKey.uppercase(Locale.ROOT),
            examDataId = examData.objectId,
            examVersion = key.version.major.toString(),
            level = level,
            subjectId = subject.subject.id
        )
        // A new quiz with no objectId, answers or question serials, limited to the picked subject.
        // The questions are fetched through the request passed with it.
        val quiz = Quiz(
            objectId = null, createdAt = ParseDate(LocalDateTime.now()), mode = QuizMode.LEVEL_UP, examId = examData.objectId,
            displayMode = QuizDisplayMode.AS_I_GO, correctCount = 0, incorrectCount = 0, durationSeconds = 0,
            answers = emptyList(), levelUpLevel = null, endTime = null, questionSerials = emptyList(),
            currentQuestionIndex = 0, scope = QuizScope.AUTOMATIC, questionSource = null, timeLimitMinutes = 0,
            subjectIds = listOf(subject.subject.id), selections = emptyMap(), isSubmitted = false,
            halfwayPromptShown = false, isPaid = false, examVersion = key.version,
            levelUpSubjectId = subject.subject.id, mockExamId = null, levelUpProgress = null,
            levelUpOldLevelNumber = level
        )
        return StartQuiz(TakeQuizParams(quiz = quiz, fetchLevelUpQuizQuestionsRequest = request))
    }
}
