/*
 * Turns each view-model output into the dispatcher's state in one pure pass; the only other state
 * is a fixed colour table. from builds the score part first and then the whole state around it.
 * Every colour that the gauge and metric cards read as an attribute goes through attrOf, which
 * fails fast on a colour missing from the table.
 */
package com.cyriro.android.quizresults

import android.view.View
import com.cyriro.android.R
import quiz.results.QuizResultsViewState
import results.QuizResultsState
import results.ResultsHeader
import results.ScoreData

/**
 * The view model's output as MultiDispatcher kind 19 renders it. Kind 19 reads the gauge's and the
 * metric cards' colours as theme attributes: each score-band colour has one (set by the screen's
 * theme, AppTheme.QuizResults).
 */
class QuizResultsStateMapper {

    fun from(output: QuizResultsViewState): QuizResultsState {
        val stats = output.statsViewState
        val header = output.headerViewState
        // Both ends of the gauge get the same score colour, so the gauge is drawn in one colour.
        // The lower banner shows exactly when the retake button does.
        val score = ScoreData(
            scoreText = stats.percentText,
            startColor = stats.scoreColor,
            value = stats.score,
            endColor = stats.scoreColor,
            dotPercentage = stats.globalAverage,
            valueColorAttr = attrOf(stats.scoreColor),
            trackColorAttr = attrOf(stats.scoreBackgroundColor),
            // The global average (gauge dot and its text) is left out of a Level-Up quiz.
            dotVisibility = stats.globalAverageVisibility,
            firstMetric = stats.scoreText,
            middleMetric = stats.durationText.text.toString(),
            secondMetric = stats.globalAverageText,
            metricColorAttr = attrOf(stats.scoreLabelColor),
            showUpperBanner = true,
            showLowerBanner = output.retakeQuizButtonVisibility == View.VISIBLE,
        )
        // The community card's visibility drives summaryVisibility, and the referral card's title,
        // body and visibility drive the info card. shouldAnimate is always true here.
        return QuizResultsState(
            score = score,
            header = ResultsHeader(header.iconRes, header.title, header.subtitle.text.toString(), output.showConfetti),
            summaryVisibility = output.communityCardVisibility,
            retakeVisibility = output.retakeQuizButtonVisibility,
            resultsTitle = header.description,
            mockExamScores = output.subjectScoresViewState,
            shouldAnimate = true,
            infoTitle = output.referralCardTitleText,
            infoBody = output.referralCardBodyText,
            infoCardVisibility = output.referralCardVisibility,
            allQuestions = output.questionRowsAllTab,
            correctQuestions = output.questionRowsCorrectTab,
            incorrectQuestions = output.questionRowsIncorrectTab,
            flaggedQuestions = output.questionRowsFlaggedTab,
            allCount = output.questionCountAllTab,
            flaggedCount = output.questionCountFlaggedTab,
            incorrectCount = output.questionCountIncorrectTab,
            correctCount = output.questionCountCorrectTab,
        )
    }

    /**
     * For example, R.color.score_low gives R.attr.resultsScoreLow. Any other colour throws, so a
     * new score band needs its rows in COLOR_ATTRS.
     */
    private fun attrOf(color: Int): Int = COLOR_ATTRS[color]
        ?: throw IllegalArgumentException("No theme attribute for the score colour $color")

    private companion object {
        // Keys are colour resources and values are theme attributes. Each of the three bands has a
        // value, a background and a label colour.
        val COLOR_ATTRS = mapOf(
            R.color.score_high to R.attr.resultsScoreHigh,
            R.color.score_medium to R.attr.resultsScoreMedium,
            R.color.score_low to R.attr.resultsScoreLow,
            R.color.score_high_background to R.attr.resultsScoreHighBackground,
            R.color.score_medium_background to R.attr.resultsScoreMediumBackground,
            R.color.score_low_background to R.attr.resultsScoreLowBackground,
            R.color.score_label_high to R.attr.resultsScoreLabelHigh,
            R.color.score_label_medium to R.attr.resultsScoreLabelMedium,
            R.color.score_label_low to R.attr.resultsScoreLabelLow,
        )
    }
}
