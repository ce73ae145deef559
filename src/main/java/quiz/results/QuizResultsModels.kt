/*
 * Holds the quiz results screen's data: the question-list row kinds with their view types, the
 * tabs, each question's result, the screen state, and the header and score view data.
 * QuizResultsState carries the quiz and exam together with the loaded metrics and results. Its
 * questionRowsState records the last row interaction: idle, a retake tap, or a row tap with its
 * selection and tab. Action lists where the screen can lead: a review or a retake with quiz
 * parameters, the Level-Up screen, or nothing.
 */
package quiz.results

import androidx.annotation.StringRes
import app.messages.MessageConfig
import com.cyriro.android.R
import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.common.GlobalQuestionMetric
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.takequiz.TakeQuizParams
import com.cyriro.android.util.AccessibleText

/** A row of a question list; [viewType] picks its holder in [QuestionRowsAdapter]. */
abstract class QuestionListRow(val viewType: Int)

/** Shown alone in a tab that has no questions. */
object EmptyAllQuestionsRow : QuestionListRow(3)
/**
 * Each tab's empty row has its own view type (3, 4, 5 and 7), so the adapter can pick a different
 * holder for each one.
 */
object EmptyFlaggedQuestionsRow : QuestionListRow(4)
object EmptyIncorrectQuestionsRow : QuestionListRow(5)
object EmptyCorrectQuestionsRow : QuestionListRow(7)

/** The results tabs, with the title a review of the tab's questions gets. */
enum class QuizTab(@StringRes val titleRes: Int) {
    ALL(R.string.results_tab_all),
    CORRECT(R.string.results_tab_correct),
    FLAGGED(R.string.results_tab_flagged),
    INCORRECT(R.string.results_tab_incorrect),
}

/** One answered question of the quiz, with whether the user flagged it. */
data class QuestionResult(val question: Question, val answer: Answer, val isFlagged: Boolean)

/**
 * Elapsed time split into whole hours, minutes and seconds. Nothing here keeps minutes or seconds
 * below 60.
 */
data class QuizDuration(val hours: Int, val minutes: Int, val seconds: Int)

/**
 * [globalMetrics] holds the global metrics of the quiz's questions and [questionResults] its question
 * results; both start empty and are filled once the data layer has them.
 */
data class QuizResultsState(
    val quiz: Quiz,
    val selectedExam: ExamData,
    val openedFromQuiz: Boolean,
    val shouldShowCommunityCard: Boolean,
    val messageConfig: MessageConfig,
    val globalMetrics: List<GlobalQuestionMetric>,
    val questionResults: List<QuestionResult>,
    val questionRowsState: QuestionRowsState,
    val shouldShowIncorrectSlide: Boolean,
    val attachmentPreviewUrl: String?,
    val showMessage: Boolean,
    val numberOfLevels: Int?,
)

/** What the user last did with the question rows; the companion is the idle state. */
sealed class QuestionRowsState {
    /**
     * Because Idle is the companion, the bare class name QuestionRowsState used as a value is this
     * idle state, the same object as QuestionRowsState.Idle.
     */
    companion object Idle : QuestionRowsState()
}

/** The retake button was tapped. */
object RetakeQuizClicked : QuestionRowsState()

/**
 * A question row was tapped. It carries the selection and the tab it came from.
 */
data class QuestionRowClicked(val selectionAndTab: QuestionRowSelectionAndTab) : QuestionRowsState()

/**
 * ReviewQuestions and RetakeQuiz carry the TakeQuizParams the next quiz starts with.
 * NavigateToLevelUp and NoopAction are singletons, matched by identity.
 */
sealed class Action
data class ReviewQuestions(val params: TakeQuizParams) : Action()
data class RetakeQuiz(val params: TakeQuizParams) : Action()
object NavigateToLevelUp : Action()
object NoopAction : Action()

/**
 * iconRes is a resource id. subtitle is AccessibleText, unlike the plain title and description
 * strings.
 */
data class QuizResultsHeader(
    val iconRes: Int,
    val title: String,
    val description: String,
    val subtitle: AccessibleText,
)

/**
 * The same type as QuizResultsHeader under another name, so values pass between the two names
 * without conversion.
 */
typealias HeaderViewState = QuizResultsHeader

/**
 * The results score card: the user's score and the global average as floats, the colors they are
 * drawn in, and the texts for the score, duration, average and average time.
 */
data class QuizResultsScore(
    val score: Float,
    val globalAverage: Float,
    val scoreColor: Int,
    val scoreBackgroundColor: Int,
    val globalAverageColor: Int,
    val globalAverageOverlapColor: Int,
    val percentText: String,
    val scoreText: AccessibleText,
    val timeLabel: String,
    val durationText: AccessibleText,
    val scoreLabelColor: Int,
    val globalAverageVisibility: Int,
    val globalAverageText: AccessibleText,
    val averageTimeText: AccessibleText,
)

/**
 * The same type as QuizResultsScore, used under its view-state name.
 */
typealias StatsViewState = QuizResultsScore
