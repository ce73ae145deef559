/*
 * Resolves the study-progress card's views once, in init, into a Binding: the title, progress bar,
 * the completed, correct, incorrect and remaining counts, and the premium block. Callers write
 * values through binding and set the title either as text or as a string resource.
 */
package com.cyriro.android.stats.studyprogress

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import com.cyriro.android.R
import com.cyriro.android.stats.StatsCardWidget
import com.cyriro.android.stats.child

/** The stats tab's study-progress card: answered share of the exam's questions and its counts. */
class StudyProgressWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : StatsCardWidget(context, attrs, R.layout.stats_study_progress_widget) {

    /**
     * Only premiumQuestionsViews is typed as a plain View, so any view type may carry that id.
     */
    class Binding(
        val root: LinearLayout,
        val titleText: TextView,
        val progressBar: ProgressBar,
        val completedText: TextView,
        val correctText: TextView,
        val incorrectText: TextView,
        val remainingText: TextView,
        val premiumQuestionsViews: View,
        val premiumText: TextView,
    )

    val binding: Binding

    init {
        // The arguments are positional; a reordering here or in Binding would put the wrong view
        // in a slot, and a type mismatch would throw at construction.
        binding = Binding(
            card as LinearLayout,
            card.child(R.id.stats_card_title),
            card.child(R.id.study_progress_bar),
            card.child(R.id.study_progress_completed),
            card.child(R.id.study_progress_correct),
            card.child(R.id.study_progress_incorrect),
            card.child(R.id.study_progress_remaining),
            card.child(R.id.study_progress_premium_views),
            card.child(R.id.study_progress_premium_text),
        )
    }

    /**
     * Used when the title is built at runtime; the overload below takes a resource id.
     */
    fun setTitleText(title: String) {
        binding.titleText.text = title
    }

    fun setTitleText(@StringRes title: Int) {
        binding.titleText.setText(title)
    }
}
