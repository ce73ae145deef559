package com.cyriro.android.stats.studyprogress

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import com.cyriro.android.R

/** The stats tab's study-progress card: answered share of the exam's questions and its counts. */
class StudyProgressWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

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
        val root = LayoutInflater.from(context).inflate(R.layout.stats_study_progress_widget, this, false) as LinearLayout
        addView(root)
        binding = Binding(
            root,
            root.child(R.id.stats_card_title),
            root.child(R.id.study_progress_bar),
            root.child(R.id.study_progress_completed),
            root.child(R.id.study_progress_correct),
            root.child(R.id.study_progress_incorrect),
            root.child(R.id.study_progress_remaining),
            root.child(R.id.study_progress_premium_views),
            root.child(R.id.study_progress_premium_text),
        )
    }

    fun setTitleText(title: String) {
        binding.titleText.text = title
    }

    fun setTitleText(@StringRes title: Int) {
        binding.titleText.setText(title)
    }

    /** Lays the card out again after its texts changed. */
    fun refresh() {
        requestLayout()
        invalidate()
    }
}

@Suppress("UNCHECKED_CAST")
private fun <T : View> View.child(id: Int): T = findViewById<View>(id) as T
