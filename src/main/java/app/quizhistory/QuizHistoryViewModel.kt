/*
 * Turns the stats tab's results into view states and derives the figures they show. Each result
 * goes through reduce, which copies only the fields that result carries and records the outcome in
 * lastState. handleAction reads that record to open the exam-date picker on the current date.
 * quizScores, historyRows and subjectScores build the chart, the dated history list and
 * per-subject counts from the same quiz list. Exam-date saves and removals go to the account
 * repository, and their failures come back as ExamDateSaveFailed rather than as stream errors.
 */
package app.quizhistory

import com.cyriro.android.R
import app.account.AccountRepository
import app.analytics.ChoosePlanSource
import app.core.CurrentDateTimeWrapper
import com.cyriro.android.chooseplan.common.ChoosePlanParams
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.time.LocalDateTime
import androidx.lifecycle.ViewModel
import app.events.EventChannel
import app.scores.SubjectScoresViewState
import app.studyactivity.StudyActivityViewState
import app.studyprogress.StudyProgressViewState
import app.util.TimeRange
import com.cyriro.android.api.common.Subject
import com.cyriro.android.api.common.UserExamMetadata
import app.quizscores.QuizScoresViewState
import com.cyriro.android.api.common.Quiz
import quiz.QuizMode
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlin.math.roundToInt

/** What the stats tab's sources report; folded into [QuizHistoryViewState] by [QuizHistoryViewModel.reduce]. */
sealed class QuizHistoryResult {
    data class QuizzesUpdated(val quizzes: List<Quiz>) : QuizHistoryResult()
    data class QuizScoresUpdated(val quizzes: List<Quiz>, val isSubscribed: Boolean) : QuizHistoryResult()
    data class ExamDateUpdated(val examDate: LocalDateTime?) : QuizHistoryResult()
    data class StudyProgressUpdated(val studyProgress: StudyProgressViewState) : QuizHistoryResult()
    data class StudyActivityUpdated(val studyActivity: StudyActivityViewState) : QuizHistoryResult()
    data class SubjectsUpdated(val subjects: List<Subject>) : QuizHistoryResult()
    data class SubjectScoresUpdated(val quizzes: List<Quiz>, val subjects: List<Subject>) : QuizHistoryResult()
    data class StudyActivityCollapsed(val isCollapsed: Boolean) : QuizHistoryResult()
    object DialogDismissed : QuizHistoryResult()
}

/** The week shown and the exam date stored in the exam's settings. */
data class TimeRangeResult(val timeRange: TimeRange, val examDate: LocalDateTime? = null) : QuizHistoryResult()

/** The stats tab's figures and its quiz history, newest day first. */
data class QuizHistoryViewState(
    val quizScores: QuizScoresViewState? = null,
    val historyRows: List<QuizHistoryRow> = emptyList(),
    val isSubscribed: Boolean = false,
    val examDate: LocalDateTime? = null,
    val studyProgress: StudyProgressViewState? = null,
    val studyActivity: StudyActivityViewState? = null,
    val subjects: List<Subject> = emptyList(),
    val subjectScores: SubjectScoresViewState? = null,
    val timeRange: TimeRange? = null,
    val studyActivityIsCollapsed: Boolean = false
)

/**
 * The stats tab's view model: the quiz-scores figures and the history grouped by date, both from
 * the user's quizzes in [repository].
 */
class QuizHistoryViewModel(
    val accountRepository: AccountRepository,
    val currentDateTimeWrapper: CurrentDateTimeWrapper
) : ViewModel() {
    /**
     * Written by every reduce; until the first one it holds the default state, whose exam date is
     * null.
     */
    var lastState = QuizHistoryViewState()
        private set

    val repository = QuizHistorySources(accountRepository, currentDateTimeWrapper)

    val studyProgressTracker = StudyProgressTracker(accountRepository)

    val examChangeNotifier = ExamChangeNotifier(accountRepository)

    /** Every state the reducers make; the view renders the latest. */
    val viewStates = ViewStateRelay<QuizHistoryViewState>()

    /** What goes wrong out of the state streams (a failed save of the exam date). */
    val events = EventChannel<QuizHistoryEvent>()

    fun reduce(state: QuizHistoryViewState, result: QuizHistoryResult): QuizHistoryViewState {
        // QuizzesUpdated reuses the state's isSubscribed, while QuizScoresUpdated brings its own;
        // until a QuizScoresUpdated arrives that flag is false, so paid quizzes show as locked. A
        // TimeRangeResult with no exam date keeps the current one, so only ExamDateUpdated(null)
        // clears it.
        val next = when (result) {
            is QuizHistoryResult.QuizzesUpdated ->
                state.copy(historyRows = historyRows(result.quizzes, state.isSubscribed))
            is QuizHistoryResult.QuizScoresUpdated -> state.copy(
                quizScores = quizScores(result.quizzes),
                historyRows = historyRows(result.quizzes, result.isSubscribed),
                isSubscribed = result.isSubscribed
            )
            is QuizHistoryResult.ExamDateUpdated -> state.copy(examDate = result.examDate)
            is QuizHistoryResult.StudyProgressUpdated -> state.copy(studyProgress = result.studyProgress)
            is QuizHistoryResult.StudyActivityUpdated -> state.copy(studyActivity = result.studyActivity)
            is QuizHistoryResult.SubjectsUpdated -> state.copy(subjects = result.subjects)
            is QuizHistoryResult.SubjectScoresUpdated ->
                state.copy(subjectScores = subjectScores(result.quizzes, result.subjects))
            is QuizHistoryResult.StudyActivityCollapsed -> state.copy(studyActivityIsCollapsed = result.isCollapsed)
            // Nothing changes; the state passes through and is still recorded below.
            QuizHistoryResult.DialogDismissed -> state
            is TimeRangeResult -> state.copy(timeRange = result.timeRange, examDate = result.examDate ?: state.examDate)
        }
        lastState = next
        return next
    }

    /**
     * Saves the date picked in the exam-date picker on the server; emits it once saved. A failed
     * save emits nothing and tells [events], so the picker stays usable.
     */
    fun updateExamDate(examDate: LocalDateTime): Observable<LocalDateTime> =
        accountRepository.updateExamDate(examDate).map { examDate }.toObservable()
            .onErrorResumeNext { Observable.empty<LocalDateTime>().doOnComplete { events.post(QuizHistoryEvent.ExamDateSaveFailed) } }

    /**
     * The exam-date dialog's buttons: the first opens the picker on the current date, the second
     * removes the date on the server, the third only closes the dialog.
     */
    fun handleAction(action: QuizHistoryAction): Observable<QuizHistoryEvent> = when (action) {
        // Opens on the date of the last reduced state, or null when no date has been set or
        // nothing has been reduced yet.
        QuizHistoryAction.PickExamDateClicked -> Observable.just(QuizHistoryEvent.OpenExamDatePicker(lastState.examDate))
        // The success value is replaced by ExamDateRemoved, and a failed removal becomes
        // ExamDateSaveFailed as an item, so the stream ends normally either way.
        QuizHistoryAction.RemoveExamDateClicked -> accountRepository.updateExamDate(null).toObservable()
            .map<QuizHistoryEvent> { QuizHistoryEvent.ExamDateRemoved }
            .onErrorReturnItem(QuizHistoryEvent.ExamDateSaveFailed)
        // Cancel emits no event at all.
        QuizHistoryAction.CancelExamDateClicked -> Observable.empty()
    }

    /** The week up to [time], and the exam date the exam's settings hold. */
    fun toTimeRangeResult(settings: UserExamMetadata, time: LocalDateTime): QuizHistoryResult =
        TimeRangeResult(TimeRange.from(time), settings.examDate?.dateTime)

    /** Per subject, in the subjects' order: the latest answers to its questions and how many were right. */
    fun subjectScores(quizzes: List<Quiz>, subjects: List<Subject>): SubjectScoresViewState {
        // Maps each question's serial to its subject id, so answers can be sorted into subjects.
        val subjectOf = accountRepository.getQuestions().associate { it.serial to it.subject.id }
        // An answer whose serial matches no question lands under the null key and is counted in no
        // subject.
        val answers = latestAnswers(quizzes).values.groupBy { subjectOf[it.questionSerial] }
        return SubjectScoresViewState("Subject scores", subjects.map { subject ->
            val own = answers[subject.id].orEmpty()
            // A subject with no answers gets 0 correct of 0.
            SubjectScoresViewState.Score(subject, own.count { it.isCorrect }, own.size)
        })
    }

    /**
     * A locked quiz, or the upgrade row, opens the plan sheet for the selected exam, from the stats tab (a Single, as the
     * binder's switchMapSingle takes it; the tab is only shown with an exam selected).
     */
    fun choosePlanSource(row: QuizHistoryQuizRow? = null): Single<ChoosePlanParams> = Single.fromCallable {
        // With no exam selected, requireNotNull throws, and fromCallable delivers that as the
        // Single's error instead of throwing to the caller.
        ChoosePlanParams(requireNotNull(accountRepository.selectedExamData.current()), ChoosePlanSource.STATS_TAB)
    }

    /** Submitted quizzes, oldest first, the last [CHART_SIZE] as bars; the average over all of them. */
    fun quizScores(quizzes: List<Quiz>): QuizScoresViewState {
        // Quizzes with no answered questions are left out, so they neither add a zero bar nor
        // lower the average.
        val scored = quizzes.filter { it.isSubmitted && answered(it) > 0 }.sortedBy { takenAt(it) }
        // The list is sorted oldest first, so takeLast keeps the newest: of 14 quizzes, the bars
        // show quizzes 5 to 14 and the subtitle reads "Last 10 quizzes"; with 3 quizzes it reads
        // "Last 3 quizzes".
        val bars = scored.takeLast(CHART_SIZE).map { score(it) }
        // The mean of per-quiz scores, not of pooled answers: quizzes of 1/1 and 1/3 average (1.0
        // + 0.33) / 2 = 0.67, shown as 67%, while the caption says 2 correct of 4 answered.
        val average = if (scored.isEmpty()) 0f else scored.map { score(it) }.average().toFloat()
        val correct = scored.sumOf { it.correctCount }
        val answered = scored.sumOf { answered(it) }
        return QuizScoresViewState(
            percentages = bars,
            subTitle = "Last ${bars.size} quizzes",
            value = "${(average * 100f).roundToInt()}%",
            valueDescription = "Average score",
            caption = "$correct correct of $answered answered in ${scored.size} quizzes"
        )
    }

    /** One date row per day, newest first, each followed by that day's quizzes, newest first. */
    fun historyRows(quizzes: List<Quiz>, isSubscribed: Boolean): List<QuizHistoryRow> {
        // Read once, so every date row in one call is labelled against the same day. groupBy keeps
        // first-seen order, so after the newest-first sort both the days and the quizzes within
        // each day stay newest first; unsubmitted quizzes are listed too.
        val today = currentDateTimeWrapper.today()
        return quizzes.sortedByDescending { takenAt(it) }
            .groupBy { takenAt(it).toLocalDate() }
            .flatMap { (date, dayQuizzes) ->
                listOf<QuizHistoryRow>(QuizHistoryDateRow(date, dateText(date, today))) +
                    dayQuizzes.map { quizRow(it, isSubscribed) }
            }
    }

    private fun quizRow(quiz: Quiz, isSubscribed: Boolean): QuizHistoryQuizRow {
        val score = score(quiz)
        // Scored means submitted with at least one answer. An unscored quiz scores 0, so it still
        // gets the low-band colors, but its percentage is hidden.
        val scored = quiz.isSubmitted && answered(quiz) > 0
        // The same three bands as the results screen: above 0.75, above 0.5, and the rest.
        val iconTint = if (score > 0.75f) R.color.score_high else if (score > 0.5f) R.color.score_medium else R.color.score_low
        // The thresholds are strict: 3 of 4 correct is exactly 0.75 and falls in the medium band,
        // and 2 of 4 falls in the low band.
        val background = if (score > 0.75f) R.color.score_high_background else if (score > 0.5f) R.color.score_medium_background else R.color.score_low_background
        // A submitted QOTD quiz shows a right or wrong icon instead of its percentage, right when
        // any answer was correct; the perfect-score icon can still show alongside.
        val isQotd = quiz.mode == QuizMode.QOTD && quiz.isSubmitted
        return QuizHistoryQuizRow(
            quiz = quiz,
            iconTintColorRes = iconTint,
            scoreBackgroundColorRes = background,
            scoreText = "${(score * 100f).roundToInt()}%",
            scoreIsVisible = scored && !isQotd,
            perfectScoreIconIsVisible = scored && quiz.incorrectCount == 0,
            isLocked = quiz.isPaid && !isSubscribed,
            qotdCorrectIconIsVisible = isQotd && quiz.correctCount > 0,
            qotdIncorrectIconIsVisible = isQotd && quiz.correctCount == 0,
            levelUpText = null
        )
    }

    /**
     * Checks run in order, so December 31 viewed on January 1 reads "Yesterday" before the year
     * test is reached, while December 30 viewed that day gets the format with the year.
     */
    private fun dateText(date: LocalDate, today: LocalDate): String = when {
        date == today -> "Today"
        date == today.minusDays(1) -> "Yesterday"
        date.year == today.year -> date.format(CURRENT_YEAR_FORMAT)
        else -> date.format(OTHER_YEAR_FORMAT)
    }

    /**
     * The same dating rule as QuizHistorySources, so the history and the weekly count place a quiz
     * on the same day.
     */
    private fun takenAt(quiz: Quiz) = quiz.endTime ?: quiz.createdAt.dateTime

    private fun answered(quiz: Quiz) = quiz.correctCount + quiz.incorrectCount

    /**
     * An unanswered quiz scores 0 instead of dividing by zero, which in Float would give NaN.
     */
    private fun score(quiz: Quiz): Float =
        if (answered(quiz) > 0) quiz.correctCount.toFloat() / answered(quiz) else 0f

    private companion object {
        const val CHART_SIZE = 10
        /**
         * Both patterns format with the default locale, since ofPattern is given none.
         */
        val CURRENT_YEAR_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("EEEE, MMMM d")
        val OTHER_YEAR_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("MMMM d, yyyy")
    }
}
