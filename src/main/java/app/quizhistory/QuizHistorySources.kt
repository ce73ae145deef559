/*
 * Derives the stats tab's inputs from the account repository: pass-through streams, a weekly
 * answer count, a progress summary and exam-change events. latestAnswers sorts submitted quizzes
 * oldest first before associateBy, so when a question was answered twice the later answer
 * overwrites the earlier one. Both the weekly count and that sort date a quiz by its end time, or
 * by its creation time when it has none.
 */
package app.quizhistory

import app.account.AccountRepository
import app.core.CurrentDateTimeWrapper
import app.studyactivity.StudyActivityViewState
import app.studyprogress.StudyProgressViewState
import app.util.TimeRange
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.common.Subject
import com.cyriro.android.api.common.UserExamMetadata
import io.reactivex.rxjava3.core.Observable

/** The user's answers in submitted quizzes, the latest answer per question. */
internal fun latestAnswers(quizzes: List<Quiz>) = quizzes.filter { it.isSubmitted }
    .sortedBy { it.endTime ?: it.createdAt.dateTime }
    .flatMap { it.answers }
    .associateBy { it.questionSerial }

/** The stats tab's sources, read from the account's data for the selected exam. */
class QuizHistorySources(
    val accountRepository: AccountRepository,
    val currentDateTimeWrapper: CurrentDateTimeWrapper
) {
    val quizzes: Observable<List<Quiz>> get() = accountRepository.quizzesState

    val subjects: Observable<List<Subject>> get() = accountRepository.subjectsState

    /** Whether the user may open the selected exam's paid content. */
    val subscriptionStatus: Observable<Boolean> get() = accountRepository.examAccessState

    val examSettings: Observable<UserExamMetadata> get() = accountRepository.userMetaState

    /** Questions answered in the week up to today (submitted quizzes, by when they ended). */
    val studyActivity: Observable<StudyActivityViewState>
        get() = quizzes.map { list ->
            val week = TimeRange.from(currentDateTimeWrapper.now())
            // Every answer of each submitted quiz in the week counts, repeats included, so one
            // question answered in two quizzes counts twice.
            val count = list.filter { it.isSubmitted && (it.endTime ?: it.createdAt.dateTime) in week }
                .sumOf { it.answers.size }
            StudyActivityViewState("This week", "$count", "questions answered", "$count questions answered this week")
        }
}

/** How much of the selected exam the user has answered, and how well. */
class StudyProgressTracker(val accountRepository: AccountRepository) {

    val progress: Observable<StudyProgressViewState>
        get() = Observable.combineLatest(accountRepository.quizzesState, accountRepository.examMetadataState) { quizzes, metadata ->
            val answers = latestAnswers(quizzes).values
            val answered = answers.size
            val correct = answers.count { it.isCorrect }
            // Total is never below the answered count, so the percentage stops at 100 and the
            // remainder at zero: 60 answered of a 50-question exam gives total 60, 100% and "0
            // left". With 17 of 40, the integer division gives 42.
            val total = maxOf(metadata.questionCount, answered)
            // Read inside the combiner, so it is checked again only when quizzes or metadata emit.
            val premiumOwned = accountRepository.hasAccess()
            StudyProgressViewState(
                title = "Study progress",
                completePercent = if (total == 0) 0 else answered * 100 / total,
                completedText = "$answered answered",
                correctText = "$correct correct",
                incorrectText = "${answered - correct} incorrect",
                remainingText = "${total - answered} left",
                isPremiumQuestionsOwned = premiumOwned,
                premiumText = if (premiumOwned) "${metadata.questionCount - metadata.freeQuestionCount} premium questions" else ""
            )
        }
}

/** Tells of a change of the selected exam after the tab opened. */
class ExamChangeNotifier(val accountRepository: AccountRepository) {

    /**
     * The first value each subscription gets is dropped; only later values become ExamChanged
     * events.
     */
    val changes: Observable<QuizHistoryEvent>
        get() = accountRepository.examStore.selectedExamState.skip(1).map { QuizHistoryEvent.ExamChanged(it) }
}
