/*
 * Resolves the quiz-scores card's views once, in init, into a Binding that callers fill directly.
 * After changing values they call refresh, which invalidates the bar chart and then lays out and
 * redraws the whole card.
 */
package com.cyriro.android.stats.quizscores

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.cyriro.android.R
import com.cyriro.android.stats.StatsCardWidget
import com.cyriro.android.stats.child
import com.cyriro.android.widget.BarChartView

/** The stats tab's quiz-scores card: a bar per recent quiz and the average under it. */
class QuizScoresWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : StatsCardWidget(context, attrs, R.layout.stats_quiz_scores_widget) {

    /**
     * Holds direct references, so no view lookups happen after construction.
     */
    class Binding(
        val root: LinearLayout,
        val cardTitle: TextView,
        val subtitleText: TextView,
        val chartView: BarChartView,
        val valueText: TextView,
        val titleText: TextView,
        val captionText: TextView,
    )

    val binding: Binding

    init {
        // The layout root must be a LinearLayout and each id must exist with the declared view
        // type; otherwise construction fails with a cast or null error.
        binding = Binding(
            card as LinearLayout,
            card.child(R.id.stats_card_title),
            card.child(R.id.quiz_scores_subtitle),
            card.child(R.id.quiz_scores_chart),
            card.child(R.id.quiz_scores_value),
            card.child(R.id.quiz_scores_value_title),
            card.child(R.id.quiz_scores_caption),
        )
    }

    /**
     * Takes a string resource id, not text.
     */
    fun setTitleText(@StringRes title: Int) {
        binding.cardTitle.setText(title)
    }

    /** Lays the card out again and redraws the chart after its values changed. */
    override fun refresh() {
        // The chart is invalidated itself, because a layout pass alone may not redraw bars whose
        // size is unchanged.
        binding.chartView.invalidate()
        super.refresh()
    }
}
