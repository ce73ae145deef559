/*
 * Rebuilds the subject-score rows from scratch on every bind: one inflated row per score, each
 * with a name, a count text and a progress bar. When there are no scores, the list is hidden and
 * the empty text is shown instead. setScores is only a second name for bindViewState.
 */
package com.cyriro.android.stats.subjectscores

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import app.scores.SubjectScoresViewState
import com.cyriro.android.R
import com.cyriro.android.stats.StatsCardWidget
import com.cyriro.android.stats.child

/**
 * The subject-scores card of the stats tab and of a mock exam's results: per subject, the correct
 * answers of those answered.
 */
class SubjectScoresWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : StatsCardWidget(context, attrs, R.layout.stats_subject_scores_widget) {

    /**
     * Looked up once in init; no other views of the card are kept.
     */
    private val titleText: TextView
    private val list: LinearLayout
    private val emptyText: TextView

    init {
        titleText = card.child(R.id.stats_card_title)
        list = card.child(R.id.subject_scores_list)
        emptyText = card.child(R.id.subject_scores_empty)
    }

    fun setTitleText(title: String) {
        titleText.text = title
    }

    /** One row per subject, in the view state's order; the empty text when there is none. */
    fun bindViewState(viewState: SubjectScoresViewState) {
        // Clears old rows first, so binding again replaces the rows instead of appending to them.
        list.removeAllViews()
        val inflater = LayoutInflater.from(context)
        for (score in viewState.scores) {
            val row = inflater.inflate(R.layout.stats_subject_score_row, list, false)
            // Integer percent, truncated: 7 correct of 9 answered gives 700 / 9 = 77; 0 answered
            // gives 0 instead of a division by zero.
            val percent = if (score.answeredCount == 0) 0 else score.correctCount * 100 / score.answeredCount
            row.child<TextView>(R.id.subject_score_name).text = score.subject.name
            row.child<TextView>(R.id.subject_score_text).text =
                resources.getString(R.string.stats_subject_score_text, score.correctCount, score.answeredCount, percent)
            // Assumes the row's ProgressBar uses the default maximum of 100, so the percent can be
            // set directly.
            row.child<ProgressBar>(R.id.subject_score_bar).progress = percent
            list.addView(row)
        }
        // The empty text and the list are always opposites: one is visible and the other is
        // hidden.
        emptyText.isVisible = viewState.scores.isEmpty()
        list.visibility = if (viewState.scores.isEmpty()) View.GONE else View.VISIBLE
    }

    /** The same as [bindViewState]; the quiz results screen names it so. */
    fun setScores(viewState: SubjectScoresViewState) = bindViewState(viewState)

}
