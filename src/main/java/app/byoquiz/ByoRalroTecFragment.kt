/*
 * A bottom sheet where the user sets a question count with a slider and gets back a quiz setup
 * through onPrimaryAction. Slider changes update the title text. The start button sends the result
 * and dismisses the sheet, while the other button cancels without sending.
 */
package app.byoquiz

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.binding.SliderCardBinding
import app.quiz.setup.BaseRalroTecBottomSheet
import app.quiz.setup.ByoRalroTecResult
import app.quiz.setup.inflateQuestionCountSheet
import app.quiz.setup.setWords
import com.cyriro.android.R
import com.cyriro.android.api.request.FetchQuizQuestionsRequest
import com.google.android.material.slider.Slider
import quiz.QuizDisplayMode
import quiz.QuizScope

/**
 * Sets up a build-your-own quiz: the user picks how many questions (1 to 100, 10 at first); the
 * quiz takes them from all the exam's subjects (no subject named) and all its questions, shows the
 * answers as the user goes and is submitted when the last one is answered.
 */
class ByoRalroTecFragment : BaseRalroTecBottomSheet<SliderCardBinding>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Not null here, because the base stores the binding in onCreateView before this runs.
        val binding = binding!!
        // Cancelling closes the sheet without calling onPrimaryAction.
        binding.primaryButton.setOnClickListener { dialog?.cancel() }
        binding.slider.apply {
            valueTo = 100f
            valueFrom = 1f
            // A step of 1 keeps every value whole, so toInt() loses nothing.
            stepSize = 1f
            value = 10f
            addOnChangeListener { _, value, _ -> binding.titleText.text = value.toInt().toString() }
        }
        // The title is set once by hand, because the listener was added after value was set and
        // only fires on later changes.
        binding.titleText.text = binding.slider.value.toInt().toString()
        binding.setWords(R.string.quiz_mode_build_your_own, R.string.quiz_mode_build_your_own_description)
        binding.secondaryButton.setText(R.string.byo_start_quiz)
        binding.secondaryButton.setOnClickListener {
            // The slider is read at tap time, so a value of 25 gives a questionCount of 25. When
            // onPrimaryAction is null nothing is sent, but the sheet is still dismissed.
            onPrimaryAction?.invoke(ByoRalroTecResult(
                questionCount = binding.slider.value.toInt(),
                showAnswersMode = QuizDisplayMode.AS_I_GO,
                submitAnswersMode = QuizScope.AUTOMATIC,
                subjects = emptyList(),
                include = FetchQuizQuestionsRequest.Include.ALL,
            ))
            dismiss()
        }
    }

    /**
     * Returning false keeps the base from forcing the sheet fully expanded, so it opens in its
     * default half-open state.
     */
    override fun shouldExpand(): Boolean = false

    override fun inflateBinding(inflater: LayoutInflater, group: ViewGroup?): SliderCardBinding {
        return inflateQuestionCountSheet(inflater, group)
    }
}
