/*
 * Builds the missed-questions set-up sheet from the params in its arguments. The slider picks the
 * count, and the lower button closes the sheet, starts the quiz through onPrimaryAction, or asks
 * for the plan sheet through onSecondaryAction. setWords must run after the slider's range is set,
 * because it copies valueTo into the end label.
 */
package app.quiz.setup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.os.BundleCompat
import app.analytics.Analytics
import app.analytics.ChoosePlanSource
import app.binding.SliderCardBinding
import com.cyriro.android.R
import com.cyriro.android.study.ralrotec.RalroTecBottomSheetParams
import com.google.android.material.button.MaterialButton
import com.google.android.material.slider.Slider
import kotlin.math.min

/**
 * Sets up a quiz of the questions the user got wrong: a count from one to the missed questions (at
 * most 100). With premium access the button starts it; without, it asks for the plan sheet.
 */
class MissedQuestionsRalroTecBottomSheet : BaseHiltBindingFragmentA<SliderCardBinding>() {
    /**
     * Must be set before onViewCreated, which tracks the screen with it.
     */
    lateinit var analytics: Analytics

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        analytics.trackScreen("Missed Questions")
        val binding = binding!!
        // Without the params the method returns early, leaving the slider and buttons as inflated.
        val params = arguments?.let {
            BundleCompat.getParcelable(it, "ConfigParams", RalroTecBottomSheetParams.MissedQuestionsRalroTecParams::class.java)
        } ?: return
        // The primary button only cancels the dialog; the secondary one carries out the sheet's
        // action.
        binding.primaryButton.setOnClickListener { dialog?.cancel() }
        // Example: 250 missed questions cap the count at 100, while 3 give 3.
        val maxCount = min(params.missedQuestionCount, 100)
        binding.slider.apply {
            // At least 2, so valueTo stays above valueFrom even with one missed question or none.
            valueTo = maxOf(maxCount, 2).toFloat()
            valueFrom = 1f
            stepSize = 1f
            // Starts at five at most: 40 missed give 5, 3 give 3, and 0 give 1 through
            // coerceAtLeast.
            value = min(maxCount, 5).coerceAtLeast(1).toFloat()
            isEnabled = maxCount > 1
            // The listener fires only on a change, so the next line writes the title for the
            // starting value.
            addOnChangeListener { _, value, _ -> binding.titleText.text = value.toInt().toString() }
        }
        binding.titleText.text = binding.slider.value.toInt().toString()
        // Called after the range is set, so the end label reads 100 when 250 questions were
        // missed.
        binding.setWords(R.string.quiz_mode_missed_questions, R.string.quiz_mode_missed_questions_description)
        binding.secondaryButton.apply {
            // With none missed, the button only closes the sheet.
            if (maxCount == 0) {
                setText(R.string.weakest_subject_close)
                setOnClickListener { dismiss() }
            } else if (params.hasPremiumAccess) {
                setText(R.string.missed_questions_start_quiz)
                setOnClickListener {
                    // A slider at 12.0 hands back a result of 12.
                    onPrimaryAction?.invoke(MissedQuestionsRalroTecResult(binding.slider.value.toInt()))
                    dismiss()
                }
            } else {
                // Without premium, the plan sheet is asked for with MISSED_QUIZ as its source.
                setText(R.string.missed_questions_upgrade)
                setOnClickListener {
                    onSecondaryAction?.invoke(ChoosePlanSource.MISSED_QUIZ)
                    dismiss()
                }
            }
        }
    }

    override fun shouldExpand(): Boolean = false

    override fun inflateBinding(inflater: LayoutInflater, group: ViewGroup?): SliderCardBinding {
        return inflateQuestionCountSheet(inflater, group)
    }
}

/** The question-count sheet's layout (close, title, slider, start), which the set-up sheets share. */
fun inflateQuestionCountSheet(inflater: LayoutInflater, group: ViewGroup?): SliderCardBinding {
    val view = inflater.inflate(R.layout.question_count_sheet, group, false)
    // requireViewById throws if an id is absent, so a layout that lacks one of these views fails
    // here.
    return SliderCardBinding(
        view as ConstraintLayout,
        ViewCompat.requireViewById<MaterialButton>(view, R.id.question_count_close_button),
        ViewCompat.requireViewById<TextView>(view, R.id.question_count_title),
        ViewCompat.requireViewById<Slider>(view, R.id.question_count_slider),
        ViewCompat.requireViewById<Button>(view, R.id.question_count_secondary_button),
    )
}

/** The sheet's title and description, and the slider's upper label at the slider's maximum. */
fun SliderCardBinding.setWords(title: Int, description: Int) {
    ViewCompat.requireViewById<TextView>(root, R.id.question_count_subtitle).setText(title)
    ViewCompat.requireViewById<TextView>(root, R.id.question_count_description).setText(description)
    ViewCompat.requireViewById<TextView>(root, R.id.question_count_slider_end_label).text = slider.valueTo.toInt().toString()
}
