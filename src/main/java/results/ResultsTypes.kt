/*
 * Holds the plain data that the quiz results and review screens are drawn from: the tabs, a tab's
 * count view, the questions split by outcome, the header, the gauge and the whole screen state.
 * These types carry no logic. QuizResultsState pairs a ScoreData and a ResultsHeader with one row
 * list and one count for each QuestionFilter value, so a new tab needs a new enum value plus its
 * list and count here.
 */
package results

import android.widget.TextView
import app.scores.SubjectScoresViewState
import com.cyriro.android.util.AccessibleText
import quiz.results.QuestionListRow

/** The results tabs, in tab order. */
enum class QuestionFilter { ALL, FLAGGED, INCORRECT, CORRECT }

/** A results tab's views: its count. */
class TabCountBinding(val countText: TextView)

/** The questions of a quiz, grouped by outcome. */
data class GroupedQuestions(
    val all: List<Any>,
    val correct: List<Any>,
    val incorrect: List<Any>,
    val flagged: List<Any>,
)

/**
 * The banner above the results: a drawable resource, two lines of text and whether the badge
 * shows.
 */
data class ResultsHeader(val imageRes: Int, val title: String, val subtitle: String, val showBadge: Boolean)

/** The score gauge and metric cards; colours are theme attributes. */
data class ScoreData(
    val scoreText: String,
    val startColor: Int,
    val value: Float,
    val endColor: Int,
    val dotPercentage: Float,
    val valueColorAttr: Int,
    val trackColorAttr: Int,
    val dotVisibility: Int,
    val firstMetric: AccessibleText,
    val middleMetric: String,
    val secondMetric: AccessibleText,
    val metricColorAttr: Int,
    val showUpperBanner: Boolean,
    val showLowerBanner: Boolean,
)

/** What the results screen shows (MultiDispatcher kind 19). */
data class QuizResultsState(
    val score: ScoreData,
    val header: ResultsHeader,
    val summaryVisibility: Int,
    val retakeVisibility: Int,
    val resultsTitle: String,
    val mockExamScores: SubjectScoresViewState?,
    val shouldAnimate: Boolean,
    val infoTitle: Int,
    val infoBody: Int,
    val infoCardVisibility: Int,
    val allQuestions: List<QuestionListRow>,
    val correctQuestions: List<QuestionListRow>,
    val incorrectQuestions: List<QuestionListRow>,
    val flaggedQuestions: List<QuestionListRow>,
    val allCount: Int,
    val flaggedCount: Int,
    val incorrectCount: Int,
    val correctCount: Int,
)
