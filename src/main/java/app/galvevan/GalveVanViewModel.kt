/*
 * Keeps the study tab's state in a BehaviorSubject that outlives the view: events from the data
 * layer and the view are folded in by reduce, always against the latest held state, and every read
 * (currentState, pendingEffect, choosePlanParams) goes to that same subject. Taps and setup-sheet
 * results are turned into effects by effectFor, effectForCard and effectForConfig, which read the
 * current state and build TakeQuizParams with a question request when a quiz starts. The mock exam
 * path stores its start effect as the pending effect before asking for a dialog, so the dialog's
 * confirm can pull it back later; onFreeDialogConfirmed clears it.
 */
package app.galvevan

import androidx.lifecycle.ViewModel
import app.account.AccountRepository
import app.account.AppPreferences
import app.account.SelectedExamPreferences
import app.core.CurrentDateTimeWrapper
import app.exam.date.DateChangeReceiver
import app.factory.QuizFactory
import app.quiz.QuizLauncher
import app.quiz.createQuiz
import app.quiz.setup.ByoRalroTecParams
import app.quiz.setup.ByoRalroTecResult
import app.quiz.setup.LevelUpConfigParams
import app.quiz.setup.MissedQuestionsRalroTecResult
import app.quiz.setup.QuestionCountResult
import app.quiz.setup.RalroTecResult
import app.quiz.setup.WeakestSubjectQuizResult
import com.cyriro.android.R
import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.ParseDate
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.common.UserExamMetadata
import com.cyriro.android.api.request.FetchMockExamQuestionsRequest
import com.cyriro.android.api.request.FetchQuizQuestionsRequest
import com.cyriro.android.chooseplan.common.ChoosePlanParams
import com.cyriro.android.stats.subjectscores.SubjectScore
import com.cyriro.android.study.ralrotec.RalroTecBottomSheetParams
import com.cyriro.android.takequiz.TakeQuizParams
import com.cyriro.android.util.AccessibleText
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import app.analytics.ChoosePlanSource
import quiz.QuizDisplayMode
import quiz.QuizMode
import quiz.QuizScope
import quiz.QuizSource
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlin.math.ceil

/**
 * The study tab's state on the data layer: the events fold into a StudyTabState, a card's tap or
 * a setup sheet's result becomes the quiz it starts or the sheet or dialog it opens.
 */
class GalveVanViewModel(
    private val repository: AccountRepository,
    val clock: CurrentDateTimeWrapper,
    private val quizLauncher: QuizLauncher =
        QuizLauncher(repository, repository.selectedExamData, AppPreferences(repository.cacheStore.context), clock),
) : ViewModel() {

    /**
     * Starts from an empty StudyTabState, so the subject always has a value and currentState's !!
     * cannot fail.
     */
    private val states = BehaviorSubject.createDefault(StudyTabState())

    /**
     * The state a fold starts from: the state as it is when the fold subscribes, so a second fold
     * (the presenter runs two) or a view made again keeps what was gathered before.
     */
    val initialState: StudyTabState get() = currentState()

    /**
     * Replays the latest state to each new subscriber, so a recreated view renders at once.
     */
    val state: Observable<StudyTabState> = states

    fun currentState(): StudyTabState = states.value!!

    /**
     * Replaces the whole state for every subscriber; callers copy from currentState so that fields
     * they do not set are kept.
     */
    fun setState(state: StudyTabState) = states.onNext(state)

    val userRepository: AccountRepository get() = repository

    val selectedExamRepository: SelectedExamPreferences get() = repository.selectedExamData

    val questionOfTheDayRepository = QuestionOfTheDayRepository(DateChangeReceiver(repository.cacheStore.context, repository, clock))

    val links = StudyTabLinks()

    /**
     * Applies [event] to the latest state rather than to the fold's own copy, so the presenter's
     * folds and the dialog's pending effect never undo one another's fields.
     */
    @Suppress("UNUSED_PARAMETER")
    fun reduce(state: StudyTabState, event: GalveVanEvent): StudyTabState = apply(currentState(), event)

    /**
     * Each event replaces only its own fields; as GalveVanEvent is sealed and this when is an
     * expression, a new event subclass without a branch here fails to compile.
     */
    private fun apply(state: StudyTabState, event: GalveVanEvent): StudyTabState = when (event) {
        is SetExamData -> state.copy(examData = event.examData)
        is SetExamDate -> state.copy(examDate = event.examDate)
        is SetQotd -> state.copy(qotd = event.qotd)
        is SetQuizzes -> state.copy(quizzes = event.quizzes)
        is SetSubscriptions -> state.copy(subscriptions = event.subscriptions)
        is SetUser -> state.copy(user = event.user)
        is SetQuestions -> state.copy(questions = event.questions)
        is SetCalendarVisible -> state.copy(isCalendarVisible = event.isVisible)
        is SetStudyProgress -> state.copy(studyProgress = event.studyProgress)
        is SetCalendarTab -> state.copy(calendarTab = event.tab)
        is SetTimeOfDay -> state.copy(timeOfDay = event.timeOfDay)
        is SetSummary -> state.copy(quizzesThisWeek = event.quizzesThisWeek, daysUntilExam = event.daysUntilExam)
        is SetInProgressQuiz -> state.copy(inProgressQuiz = event.quiz)
        is SetAccess -> state.copy(hasAccess = event.hasAccess)
    }

    /**
     * Loads the selected exam: its metadata, content and the user's data for it, then tells of the
     * quiz left unfinished; and the user's access to it as it changes. A failed load (offline) keeps
     * what is already held.
     */
    fun loadExamEvents(examData: ExamData): Observable<GalveVanEvent> =
        repository.refreshUserState().map { Unit }.onErrorReturnItem(Unit)
            .flatMap { repository.syncExam(examData).map { Unit }.onErrorReturnItem(Unit) }
            .flatMap { repository.loadInProgressQuiz() }
            .map<GalveVanEvent> { SetInProgressQuiz(it.orElse(null)) }
            .toObservable()
            .mergeWith(repository.examAccessState.map { SetAccess(it) })

    /** The week's quizzes and the days until the exam date. */
    fun summaryEvent(quizzes: List<Quiz>, metadata: UserExamMetadata): GalveVanEvent {
        // Today comes from the injected clock, not the system directly.
        val today = clock.currentDate()
        // The week is the last seven days including today: with today the 10th, quizzes created on
        // the 4th or later count.
        val thisWeek = quizzes.count { !it.createdAt.dateTime.toLocalDate().isBefore(today.minusDays(6)) }
        // Whole days from today to the exam date, negative once it has passed and null with no
        // date; today the 10th and an exam on the 15th gives 5.
        val daysLeft = metadata.examDate?.let { ChronoUnit.DAYS.between(today, it.dateTime.toLocalDate()) }
        return SetSummary(thisWeek, daysLeft)
    }

    /**
     * What a quiz card asks for: the unfinished quiz; Quick 10 at once; the timed, weakest-subject,
     * missed-questions, build-your-own and Level-Up quizzes through their setup sheets; the mock
     * exam after the exam dialog (the no-details one while no exam date is set), which keeps the
     * quiz as the effect its buttons carry out. With no exam selected there is none.
     */
    fun effectFor(request: QuizRequest): GalveVanEffect {
        // Read once, so every check below sees the same state.
        val state = currentState()
        // With no exam selected every request, resume included, gives no effect.
        val examData = state.examData ?: return NoEffect
        // A resume request ignores its mode; with no unfinished quiz held it gives no effect.
        if (request.resume) return state.inProgressQuiz?.let { ResumeQuiz(TakeQuizParams(quiz = it)) } ?: NoEffect
        // Access is read fresh from the repository rather than from state.hasAccess, and goes into
        // the weakest-subject and missed-questions sheet parameters.
        val access = repository.hasAccess()
        // Modes without a branch here, such as QOTD and UNKNOWN, give NoEffect.
        return when (request.mode) {
            // Quick 10 needs no sheet; the launcher builds its parameters.
            QuizMode.QUICK_10 -> StartQuiz(quizLauncher.buildQuick10Params())
            QuizMode.TIMED -> ShowTimedRalroTec
            // An exam with no subjects gives no sheet.
            QuizMode.WEAKEST_SUBJECT -> weakestSubject(state, access)?.let { ShowRalroTecSheet(it) } ?: NoEffect
            QuizMode.MISSED_QUESTIONS ->
                ShowRalroTecSheet(RalroTecBottomSheetParams.MissedQuestionsRalroTecParams(missedCount(state.quizzes), access))
            QuizMode.BUILD_YOUR_OWN -> ShowRalroTecSheet(ByoRalroTecParams.instance)
            QuizMode.MOCK_EXAM -> mockExam(examData, state)
            QuizMode.LEVEL_UP -> ShowRalroTecSheet(LevelUpConfigParams(false))
            else -> NoEffect
        }
    }

    /**
     * A card's tap by its view id: the question of the day starts it, or shows it with its answer
     * once answered; "Invite a friend" opens the referrals sheet; the other cards only count the tap.
     */
    fun effectForCard(id: Int): GalveVanEffect {
        val state = currentState()
        // No card does anything while no exam is selected.
        val examData = state.examData ?: return NoEffect
        return when (id) {
            // With no question of the day held, the card does nothing.
            R.id.cardQotd -> state.qotd?.let { qotd ->
                val answered = state.quizzes.lastOrNull {
                    // Today's answer is the last quiz in list order of mode QOTD whose only
                    // question is this serial and that was created today by the clock; a quiz for
                    // the same serial from an earlier day does not count.
                    it.mode == QuizMode.QOTD && it.questionSerials == listOf(qotd.serial) && it.createdAt.dateTime.toLocalDate() == clock.currentDate()
                }
                // Found, that quiz reopens in review mode; otherwise a fresh automatic QOTD quiz
                // is built for the selected exam's version.
                StartQuiz(answered?.let { TakeQuizParams(quiz = it, reviewMode = true) }
                    ?: TakeQuizParams(quiz = QuizFactory.createQuiz(QuizMode.QOTD, clock.now(), QuizDisplayMode.AS_I_GO,
                        QuizScope.AUTOMATIC, examVersion = examData.compositeKey.version)))
            } ?: NoEffect
            R.id.cardReferral -> ShowReferrals
            else -> NoEffect
        }
    }

    /** The no-details dialog's "go back": the quiz it held is dropped. */
    @Suppress("UNUSED_PARAMETER")
    fun onFreeDialogConfirmed(presenter: GalveVanPresenter) {
        // After this, pendingEffect() completes empty until another mock exam tap stores one.
        setState(currentState().copy(pendingEffect = null))
    }

    /** Questions whose latest answer in a submitted quiz was wrong. */
    private fun missedCount(quizzes: List<Quiz>): Int = quizzes.filter { it.isSubmitted }
        .sortedBy { it.endTime ?: it.createdAt.dateTime }
        .flatMap { it.answers }
        .associateBy { it.questionSerial }
        .values.count { !it.isCorrect }

    /** The subject with the lowest share of right answers (the first subject while none is answered). */
    private fun weakestSubject(state: StudyTabState, access: Boolean): RalroTecBottomSheetParams.WeakestSubjectRalroTecParams? {
        // The selected exam's subjects from the repository; none gives no sheet.
        val subjects = repository.getSubjects()
        if (subjects.isEmpty()) return null
        // Serial to subject id, so answers to questions not held in state match no subject and are
        // not counted.
        val subjectOf = state.questions.associate { it.serial to it.subject.id }
        // Only answers in submitted quizzes count.
        val answers = state.quizzes.filter { it.isSubmitted }.flatMap { it.answers }
        // For each subject, in repository order: its correct answers and its answers in total.
        val scores = subjects.map { subject ->
            val answered = answers.filter { subjectOf[it.questionSerial] == subject.id }
            Triple(subject, answered.count { it.isCorrect }, answered.size)
        }
        // The lowest ratio among answered subjects wins, ties going to the earlier subject: 3/4
        // and 1/5 pick 1/5. With nothing answered the first subject is taken at 0/0.
        val (subject, correct, total) = scores.filter { it.third > 0 }.minByOrNull { it.second.toDouble() / it.third } ?: scores.first()
        // Integer division rounds down, so 2 of 3 gives 66; a total of 0 gives 0 instead of
        // dividing by zero.
        val percent = if (total == 0) 0 else correct * 100 / total
        // The count label holds both "2/3" and a worded "2 of 3"; the percent label likewise.
        val score = SubjectScore(subject, AccessibleText("$correct/$total", "$correct of $total"), percent,
            R.color.accent, R.color.accent, AccessibleText("$percent%", "$percent percent"), false)
        // The count offered is every held question of that subject, answered or not.
        return RalroTecBottomSheetParams.WeakestSubjectRalroTecParams(score, state.questions.count { it.subject.id == subject.id }, access)
    }

    /**
     * Prepares the mock exam quiz but asks for a dialog instead of starting it.
     */
    private fun mockExam(examData: ExamData, state: StudyTabState): GalveVanEffect {
        // Takes the first enabled mock exam; no metadata or none enabled gives no effect and
        // nothing is stored.
        val mockExam = repository.getExamMetadata()?.mockExams?.firstOrNull { it.enabled } ?: return NoEffect
        // A mock exam spans every subject, shows answers at the end and gets the mock exam's
        // duration as its time limit.
        val base = quizParams(examData, QuizMode.MOCK_EXAM, QuizSource.AUTOMATIC, mockExam.questionCount,
            repository.getSubjects().map { it.id }, null, QuizDisplayMode.AT_THE_END, QuizScope.AUTOMATIC, mockExam.durationMinutes)
        // The quiz is tied to the mock exam and its questions come from the mock-exam request; the
        // regular request is dropped.
        val params = base.copy(quiz = base.quiz.copy(mockExamId = mockExam.id), fetchQuizQuestionsRequest = null,
            fetchMockExamQuestionsRequest = FetchMockExamQuestionsRequest(mockExam.id))
        val start = StartQuiz(params)
        // Stored before returning so the dialog's confirm can fetch it through pendingEffect(); it
        // replaces any earlier pending effect.
        setState(currentState().copy(pendingEffect = start))
        // The exam date is checked on the state read before setState; with no date the no-details
        // dialog is shown, which carries no effect of its own.
        return if (state.examDate == null) ShowExamDialogWithoutDetails else ShowExamDialog(params, start)
    }

    /** The effect a dialog waits to carry out; empty when there is none. */
    fun pendingEffect(): Maybe<GalveVanEffect> = Maybe.fromCallable { currentState().pendingEffect }

    /** The plan sheet's parameters for the selected exam; empty with no exam selected. */
    fun choosePlanParams(source: ChoosePlanSource): Maybe<ChoosePlanParams> =
        Maybe.fromCallable { currentState().examData?.let { ChoosePlanParams(it, source) } }

    /**
     * The quiz a setup sheet's result starts: a timed quiz of that many questions (a minute for
     * every ten, rounded up, as a retaken timed quiz gets), the weakest subject's questions, the
     * missed questions, or the build-your-own quiz with its subjects, questions and modes. With no
     * exam selected there is none.
     */
    fun effectForConfig(config: RalroTecResult): GalveVanEffect {
        // With no exam selected no quiz starts.
        val examData = currentState().examData ?: return NoEffect
        // A timed quiz gets ceil(count / 10) minutes: 25 questions give 3 and 10 give 1.
        // Build-your-own takes its source from include, its display mode and scope from the sheet,
        // and no time limit; other result types give NoEffect.
        return when (config) {
            is QuestionCountResult -> StartQuiz(quizParams(
                examData, QuizMode.TIMED, QuizSource.AUTOMATIC, config.count,
                repository.getSubjects().map { it.id }, null,
                QuizDisplayMode.AS_I_GO, QuizScope.AUTOMATIC, ceil(config.count / 10.0).toInt()))
            is WeakestSubjectQuizResult -> StartQuiz(quizParams(
                examData, QuizMode.WEAKEST_SUBJECT, QuizSource.AUTOMATIC, config.count,
                listOf(config.subject.id), null, QuizDisplayMode.AS_I_GO, QuizScope.AUTOMATIC))
            is MissedQuestionsRalroTecResult -> StartQuiz(quizParams(
                examData, QuizMode.MISSED_QUESTIONS, QuizSource.MISSED, config.questionCount,
                repository.getSubjects().map { it.id }, FetchQuizQuestionsRequest.Include.MISSED,
                QuizDisplayMode.AS_I_GO, QuizScope.AUTOMATIC))
            is ByoRalroTecResult -> StartQuiz(quizParams(
                examData, QuizMode.BUILD_YOUR_OWN, sourceOf(config.include), config.questionCount,
                config.subjects.map { it.id }, config.include, config.showAnswersMode, config.submitAnswersMode))
            else -> NoEffect
        }
    }

    /**
     * One quiz source for each question filter; as a when expression it must cover every Include
     * value.
     */
    private fun sourceOf(include: FetchQuizQuestionsRequest.Include) = when (include) {
        FetchQuizQuestionsRequest.Include.ALL -> QuizSource.ALL
        FetchQuizQuestionsRequest.Include.UNANSWERED -> QuizSource.UNANSWERED
        FetchQuizQuestionsRequest.Include.MISSED -> QuizSource.MISSED
        FetchQuizQuestionsRequest.Include.FLAGGED -> QuizSource.FLAGGED
    }

    /**
     * Builds a new, unanswered quiz with the matching question request; a time limit of 0 applies
     * unless one is given.
     */
    private fun quizParams(
        examData: ExamData,
        mode: QuizMode,
        source: QuizSource,
        questionCount: Int,
        subjectIds: List<String>,
        include: FetchQuizQuestionsRequest.Include?,
        displayMode: QuizDisplayMode,
        scope: QuizScope,
        timeLimitMinutes: Int = 0,
    ): TakeQuizParams {
        val key = examData.compositeKey
        // The exam key is uppercased with the root locale so the device language cannot change the
        // letters; only the version's major number is sent, while the quiz keeps the full version.
        val request = FetchQuizQuestionsRequest(
            examKey = key.examKey.uppercase(Locale.ROOT),
            examDataId = examData.objectId,
            examVersion = key.version.major.toString(),
            questionCount = questionCount,
            include = include,
            subjectIds = subjectIds
        )
        // createdAt is the clock's now, and examId is the exam data's object id, the same value
        // sent as examDataId.
        val quiz = Quiz(
            objectId = null, createdAt = ParseDate(clock.now()), mode = mode, examId = examData.objectId,
            displayMode = displayMode, correctCount = 0, incorrectCount = 0, durationSeconds = 0,
            answers = emptyList(), levelUpLevel = null, endTime = null, questionSerials = emptyList(),
            currentQuestionIndex = 0, scope = scope, questionSource = source, timeLimitMinutes = timeLimitMinutes,
            subjectIds = subjectIds, selections = emptyMap(), isSubmitted = false,
            halfwayPromptShown = false, isPaid = false, examVersion = key.version,
            levelUpSubjectId = null, mockExamId = null, levelUpProgress = null, levelUpOldLevelNumber = 0
        )
        return TakeQuizParams(quiz = quiz, fetchQuizQuestionsRequest = request)
    }
}
