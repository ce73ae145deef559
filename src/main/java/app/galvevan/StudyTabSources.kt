/*
 * Exposes the account layer, the selected-exam preferences, the date receiver and the setup-sheet
 * controller under the names the study tab reads. Most members forward to a state stream or a
 * getter. The progress mapper derives the tab's StudyProgress from stored quizzes, and the
 * question-of-the-day stream drops empty values before anything reaches the tab.
 */
package app.galvevan

import app.account.AccountRepository
import app.account.SelectedExamPreferences
import app.analytics.Analytics
import app.quiz.setup.RalroTecBottomSheetController
import app.quiz.setup.RalroTecResult
import app.quiz.setup.startQuizClicks as setupStartQuizClicks
import app.quiz.setup.upgradeClicks as setupUpgradeClicks
import app.exam.date.DateChangeReceiver
import app.rx.RetryPolicy
import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.ExamMetadata
import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.common.Subscription
import com.cyriro.android.api.common.UserExamMetadata
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.subjects.PublishSubject
import quiz.QuizMode
import app.analytics.ChoosePlanSource
import quiz.results.nameRes
import java.util.Optional

// The study tab's sources, read from the account layer under the names the tab uses.

val AccountRepository.userExamMetadataChanges: Observable<UserExamMetadata> get() = userMetaState

val AccountRepository.quizzesChanges: Observable<List<Quiz>> get() = quizzesState

val AccountRepository.subscriptionsChanges: Observable<List<Subscription>> get() = subscriptionsState

val AccountRepository.userChanges: Observable<ParseUser> get() = userState

val AccountRepository.questionsChanges: Observable<List<Question>> get() = questionsState

/** The selected exam's questions open to the user. */
fun AccountRepository.questions(): List<Question> = getQuestions()

/** The stored exam metadata the progress is measured against; empty before it is loaded. */
fun AccountRepository.storedExamMetadata(): Optional<ExamMetadata> = Optional.ofNullable(getExamMetadata())

/** The questions answered at least once in submitted quizzes, against the exam's question count. */
val AccountRepository.studyProgressMapper: Function<Optional<ExamMetadata>, StudyProgress>
    get() = Function { metadata ->
        val answered = quizzes.filter { it.isSubmitted }.flatMap { it.answers }.map { it.questionSerial }.toSet().size
        // Counts each question once however often it was answered, using only submitted quizzes as
        // they stand when the function is applied. The total is the larger of the metadata's count
        // and the answered count, so percent cannot pass 100. With 200 questions in the metadata
        // and 50 distinct serials this gives 50 of 200, which is 25%. With empty metadata and 10
        // answered it gives 10 of 10, which is 100%.
        StudyProgress(answered, maxOf(metadata.map { it.questionCount }.orElse(0), answered))
    }

/** A failed progress load is tried twice more. */
val AccountRepository.retryPolicy: RetryPolicy get() = RetryPolicy(2)

/** Records that the user opened a quiz from the study tab. */
fun AccountRepository.onQuizStarted() {
    // Each call sends one event, so two calls record two starts.
    analytics.track("Quiz Started", mapOf("screen" to "Study Tab"))
}

val SelectedExamPreferences.selectedExamChanges: Observable<ExamData> get() = selectedExamState

fun SelectedExamPreferences.selectedExam(): ExamData? = current()

/** The question of the day: the day's question among those the server sent, moved on when the date changes. */
class QuestionOfTheDayRepository(private val dates: DateChangeReceiver) {

    // Empty Optionals are filtered out, so subscribers receive nothing until a question is set and
    // never see an empty value. The cast cannot check the Optional's element type at runtime,
    // which is why the warning is suppressed.
    @Suppress("UNCHECKED_CAST")
    val questionOfTheDay: Observable<Question>
        get() = dates.questionOfTheDayState.changes.map { it as Optional<Question> }
            .filter { it.isPresent }
            .map { it.get() }
}

/** The links the study tab opens in the browser. */
class StudyTabLinks {

    /**
     * A PublishSubject does not replay. A subscriber gets only links opened after it subscribes,
     * and links opened while no one is subscribed are dropped.
     */
    private val subject = PublishSubject.create<String>()

    /**
     * Typed as Observable so readers cannot push into the subject.
     */
    val urls: Observable<String> get() = subject

    fun open(url: String) = subject.onNext(url)
}

/** A quiz mode's name for the exam dialog. */
internal fun QuizMode.titleRes(): Int = nameRes()

/** A tap on one of the study tab's cards, by the card's view id. */
internal fun Analytics.trackButtonTap(viewId: Int) = track("Study Tab Button Tapped", mapOf("button" to viewId))

/** The setup sheets' results, as the controller posts them. */
internal val RalroTecBottomSheetController.startQuizClicks: Observable<RalroTecResult> get() = setupStartQuizClicks

/** The setup sheets' requests for the plan sheet. */
internal val RalroTecBottomSheetController.upgradeClicks: Observable<ChoosePlanSource> get() = setupUpgradeClicks
