/*
 * Supplies the quiz results screen with label strings, date and time formatters, and row builders
 * drawn from Resources. formatDuration builds a visible and a spoken form of a time. questionRows
 * turns results into question list rows. MockExamBreakdownBuilder scores each subject of a mock
 * exam.
 */
package quiz.results

import android.content.res.Resources
import app.account.SelectedExamDataProvider
import app.core.CurrentDateTimeWrapper
import app.scores.SubjectScoresViewState
import com.cyriro.android.R
import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.common.Question
import com.cyriro.android.util.AccessibleText
import java.time.format.DateTimeFormatter
import java.util.Locale

/** Labels, formatters and row building for the quiz results screen. */
class QuizResultsHelper(
    val resources: Resources,
    val currentDateTimeWrapper: CurrentDateTimeWrapper,
    private val selectedExamData: SelectedExamDataProvider,
) {
    /**
     * Formatters take the default locale when the helper is built, so a later locale change
     * doesn't reach them.
     */
    val currentYearDateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("MMM d", Locale.getDefault())
    val dateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.getDefault())
    val timeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("h:mm a", Locale.getDefault())

    /**
     * Labels are read from resources on every access.
     */
    val atLabel: String get() = resources.getString(R.string.results_at)
    val outOfLabel: String get() = resources.getString(R.string.results_out_of)
    val globalAverageLabel: String get() = resources.getString(R.string.results_global_average)
    val averageTimePrefix: String get() = resources.getString(R.string.results_average_time_prefix)
    val averageTimeSuffix: String get() = resources.getString(R.string.results_average_time_suffix)

    val mockExamBreakdownBuilder = MockExamBreakdownBuilder(resources)

    /** "1 h 2 min 5 s", hours left out when zero; the spoken form spells the units out after [label]. */
    fun formatDuration(duration: QuizDuration, label: String?): AccessibleText {
        val text = mutableListOf<String>()
        val spoken = mutableListOf<String>()
        if (label != null) spoken += label
        // Minutes and seconds always appear, even at zero. For 0 h 5 min 0 s, the text has two
        // parts, and the spoken form has the label, when given, followed by two quantity phrases.
        if (duration.hours > 0) {
            text += resources.getString(R.string.duration_short_hours, duration.hours)
            spoken += resources.getQuantityString(R.plurals.duration_hours, duration.hours, duration.hours)
        }
        text += resources.getString(R.string.duration_short_minutes, duration.minutes)
        spoken += resources.getQuantityString(R.plurals.duration_minutes, duration.minutes, duration.minutes)
        text += resources.getString(R.string.duration_short_seconds, duration.seconds)
        spoken += resources.getQuantityString(R.plurals.duration_seconds, duration.seconds, duration.seconds)
        return AccessibleText(text.joinToString(" "), spoken.joinToString(" "))
    }

    /** One row per result, in quiz order; a paid question of a locked exam shows the lock. */
    fun questionRows(results: List<QuestionResult>): List<QuestionListRow> {
        // Read once per call. A paid question shows the lock when no exam is selected or the
        // selected one isn't unlocked.
        val isUnlocked = selectedExamData.get()?.isUnlocked == true
        // The row's position is the result's index, so rows number from 0 in quiz order.
        return results.mapIndexed { index, result ->
            QuestionRow(
                result.question.serial,
                index,
                result.answer,
                result.question.subject.name,
                result.question.cleanPrompt,
                result.question.isPaid && !isUnlocked,
                result.isFlagged,
                result.answer.isCorrect,
                null,
            )
        }
    }
}

/** Correct answers out of answered questions for each subject of a mock exam, in question order. */
class MockExamBreakdownBuilder(private val resources: Resources) {
    /**
     * Subjects keep the order of their first question. A subject with 4 questions, 3 of them
     * answered and 2 correct, scores 2 of 3.
     */
    fun build(questions: List<Question>, answers: List<Answer>): SubjectScoresViewState {
        // associateBy keeps the last answer for a repeated serial.
        val answersBySerial = answers.associateBy { it.serial }
        val scores = questions.groupBy { it.subject }.map { (subject, subjectQuestions) ->
            val subjectAnswers = subjectQuestions.mapNotNull { answersBySerial[it.serial] }
            SubjectScoresViewState.Score(subject, subjectAnswers.count { it.isCorrect }, subjectAnswers.size)
        }
        return SubjectScoresViewState(resources.getString(R.string.results_subject_scores_title), scores)
    }
}
