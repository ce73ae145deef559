package com.cyriro.android.stats.quizscores

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.cyriro.android.R
import com.cyriro.android.widget.BarChartView

/** The stats tab's quiz-scores card: a bar per recent quiz and the average under it. */
class QuizScoresWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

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
        val root = LayoutInflater.from(context).inflate(R.layout.stats_quiz_scores_widget, this, false) as LinearLayout
        addView(root)
        binding = Binding(
            root,
            root.child(R.id.stats_card_title),
            root.child(R.id.quiz_scores_subtitle),
            root.child(R.id.quiz_scores_chart),
            root.child(R.id.quiz_scores_value),
            root.child(R.id.quiz_scores_value_title),
            root.child(R.id.quiz_scores_caption),
        )
    }

    fun setTitleText(@StringRes title: Int) {
        binding.cardTitle.setText(title)
    }

    /** Lays the card out again and redraws the chart after its values changed. */
    fun refresh() {
        binding.chartView.invalidate()
        requestLayout()
        invalidate()
    }
}

@Suppress("UNCHECKED_CAST")
private fun <T : View> View.child(id: Int): T = findViewById<View>(id) as T
