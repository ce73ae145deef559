/*
 * Shows a slider card for choosing a question count and reports the choice. onViewCreated keeps
 * the title text in step with the slider through a change listener, which it stores so that
 * onDestroyView can remove it. The secondary button hands the binding and this fragment to
 * ActionClickListener id 0, which reads the slider, calls onPrimaryAction and dismisses.
 * inflateBinding builds the SliderCardBinding and stops at once when a required child view is
 * absent.
 */
package app.quiz.setup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.button.MaterialButton
import com.google.android.material.slider.Slider

import app.binding.SliderCardBinding
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings as ViewFinder
import tracking.Analytics

/** Lets the user pick a question count with a slider. */
class QuestionCountFragment : BaseHiltBindingFragment<SliderCardBinding>() {
    /**
     * Must be set before onViewCreated, which logs the view event through it first.
     */
    lateinit var analytics: Analytics

    /**
     * Set in onViewCreated and read in onDestroyView, so destroying a view that never reached
     * onViewCreated throws UninitializedPropertyAccessException.
     */
    lateinit var sliderListener: (Slider, Float, Boolean) -> Unit

    override fun onDestroyView() {
        val cardBinding = binding!! as SliderCardBinding
        cardBinding.slider.removeOnChangeListener(sliderListener)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        analytics.logQuestionCountViewed()

        val cardBinding = binding!! as SliderCardBinding
        val listener: (Slider, Float, Boolean) -> Unit = { _, value, _ ->
            cardBinding.titleText.text = value.toInt().toString()
        }
        sliderListener = listener
        val slider = cardBinding.slider
        slider.addOnChangeListener(listener)

        // This button cancels rather than dismisses, so no result is delivered.
        cardBinding.primaryButton.setOnClickListener { dialog?.cancel() }

        // Adding the listener does not report the current value, so the starting text is written
        // here; a value of 12.0f shows as 12.
        cardBinding.titleText.text = slider.value.toInt().toString()

        cardBinding.secondaryButton.setOnClickListener(
            ActionClickListener(cardBinding, 0, this)
        )
    }

    override fun shouldExpand(): Boolean = false

    override fun inflateBinding(inflater: LayoutInflater, group: ViewGroup?): ViewBinding {
        val view = inflater.inflate(2131558478, group, false)
        // id always holds the resource being checked, so the exception at the end names the first
        // child view that is missing.
        var id = 2131362122
        val closeButton = ViewFinder.findChildViewById(view, 2131362122) as MaterialButton?
        if (closeButton != null) {
            id = 2131362123
            // Some children are only checked for presence and are not kept in the binding.
            if ((ViewFinder.findChildViewById(view, 2131362123) as ImageView?) != null) {
                id = 2131362124
                if ((ViewFinder.findChildViewById(view, 2131362124) as TextView?) != null) {
                    id = 2131362125
                    if ((ViewFinder.findChildViewById(view, 2131362125) as TextView?) != null) {
                        id = 2131362126
                        val titleText = ViewFinder.findChildViewById(view, 2131362126) as TextView?
                        if (titleText != null) {
                            id = 2131362127
                            val slider = ViewFinder.findChildViewById(view, 2131362127) as Slider?
                            if (slider != null) {
                                id = 2131362128
                                if ((ViewFinder.findChildViewById(view, 2131362128) as TextView?) != null) {
                                    id = 2131362129
                                    if ((ViewFinder.findChildViewById(view, 2131362129) as TextView?) != null) {
                                        id = 2131362130
                                        val secondaryButton = ViewFinder.findChildViewById(view, 2131362130) as Button?
                                        if (secondaryButton != null) {
                                            return SliderCardBinding(
                                                view as ConstraintLayout,
                                                closeButton,
                                                titleText,
                                                slider,
                                                secondaryButton
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the last id tried into
        // its resource name for the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
