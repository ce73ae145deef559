package app.quizhistory

import app.account.AccountRepository
import app.analytics.ChoosePlanSource
import app.core.CurrentDateTimeWrapper
import com.cyriro.android.chooseplan.common.ChoosePlanParams
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.time.LocalDateTime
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
}

/** The stats tab's figures and its quiz history, newest day first. */
data class QuizHistoryViewState(
    val quizScores: QuizScoresViewState? = null,
    val historyRows: List<QuizHistoryRow> = emptyList(),
    val isSubscribed: Boolean = false,
    val examDate: LocalDateTime? = null
)

/**
 * The stats tab's view model: the quiz-scores figures and the history grouped by date, both from
 * the user's quizzes in [repository].
 */
class QuizHistoryViewModel(
    val repository: AccountRepository,
    val currentDateTimeWrapper: CurrentDateTimeWrapper
) {
    var lastState = QuizHistoryViewState()
        private set

    fun reduce(state: QuizHistoryViewState, result: QuizHistoryResult): QuizHistoryViewState {
        val next = when (result) {
            is QuizHistoryResult.QuizzesUpdated ->
                state.copy(historyRows = historyRows(result.quizzes, state.isSubscribed))
            is QuizHistoryResult.QuizScoresUpdated -> state.copy(
                quizScores = quizScores(result.quizzes),
                historyRows = historyRows(result.quizzes, result.isSubscribed),
                isSubscribed = result.isSubscribed
            )
            is QuizHistoryResult.ExamDateUpdated -> state.copy(examDate = result.examDate)
        }
        lastState = next
        return next
    }

    /** Saves the date picked in the exam-date picker on the server; emits it once saved. */
    fun updateExamDate(examDate: LocalDateTime): Observable<LocalDateTime> =
        repository.updateExamDate(examDate).map { examDate }.toObservable()

    /**
     * A locked quiz opens the plan sheet for the selected exam, from the stats tab (a Single, as the
     * binder's switchMapSingle takes it; the tab is only shown with an exam selected).
     */
    fun choosePlanSource(row: QuizHistoryQuizRow): Single<ChoosePlanParams> = Single.fromCallable {
        ChoosePlanParams(requireNotNull(repository.selectedExamData.current()), ChoosePlanSource.STATS_TAB)
    }

    /** Submitted quizzes, oldest first, the last [CHART_SIZE] as bars; the average over all of them. */
    fun quizScores(quizzes: List<Quiz>): QuizScoresViewState {
        val scored = quizzes.filter { it.isSubmitted && answered(it) > 0 }.sortedBy { takenAt(it) }
        val bars = scored.takeLast(CHART_SIZE).map { score(it) }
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
        val scored = quiz.isSubmitted && answered(quiz) > 0
        // The same three bands as the results screen: above 0.75, above 0.5, and the rest.
        val iconTint = if (score > 0.75f) 2131100831 else if (score > 0.5f) 2131100835 else 2131100833
        val background = if (score > 0.75f) 2131100830 else if (score > 0.5f) 2131100834 else 2131100832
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

    private fun dateText(date: LocalDate, today: LocalDate): String = when {
        date == today -> "Today"
        date == today.minusDays(1) -> "Yesterday"
        date.year == today.year -> date.format(CURRENT_YEAR_FORMAT)
        else -> date.format(OTHER_YEAR_FORMAT)
    }

    private fun takenAt(quiz: Quiz) = quiz.endTime ?: quiz.createdAt.dateTime

    private fun answered(quiz: Quiz) = quiz.correctCount + quiz.incorrectCount

    private fun score(quiz: Quiz): Float =
        if (answered(quiz) > 0) quiz.correctCount.toFloat() / answered(quiz) else 0f

    private companion object {
        const val CHART_SIZE = 10
        val CURRENT_YEAR_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("EEEE, MMMM d")
        val OTHER_YEAR_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("MMMM d, yyyy")
    }
}
