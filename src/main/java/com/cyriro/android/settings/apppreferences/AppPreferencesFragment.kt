/*
 * Shows the app preferences as radio groups and leaves the rest of the flow to the injected
 * binder. render checks the stored choices, handleResult posts a fragment result for the opener,
 * and onPause saves the view model's latest state. Back presses go into states, which is exposed
 * read-only as backPresses.
 */
package com.cyriro.android.settings.apppreferences

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.addCallback
import androidx.core.graphics.Insets
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.core.view.updatePadding
import app.binding.RadioToolbarBinding
import app.settings.mvi.AppPreferencesBinder
import app.settings.mvi.AppPreferencesResult
import app.settings.mvi.AppPreferencesViewModel
import app.settings.mvi.RadioSelections
import app.settings.mvi.save
import com.cyriro.android.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import examversion.BaseMviFragment
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import javax.inject.Inject
import ui.applyInsets

/**
 * App preferences: display theme, show answers, subject order and submit answers, one radio group
 * each. [AppPreferencesBinder] turns the checks into the view model's state; each state is stored
 * when the screen is left.
 */
class AppPreferencesFragment : BaseMviFragment<AppPreferencesViewModel, RadioToolbarBinding>() {

    /**
     * Field-injected; providePresenter returns it to the base class.
     */
    @Inject
    lateinit var presenter: AppPreferencesBinder

    /** Back presses; the binder leads them back like the toolbar's navigation button. */
    val states: PublishSubject<Unit> = PublishSubject.create()

    /**
     * A read-only view of states, so readers cannot push into it.
     */
    val backPresses: Observable<Unit> get() = states

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RadioToolbarBinding {
        val view = inflater.inflate(R.layout.app_preferences, container, false)
        // The arguments are positional, in RadioToolbarBinding's order. A missing ID throws
        // NullPointerException at inflation.
        return RadioToolbarBinding(
            view as LinearLayout,
            view.findViewById<AppBarLayout>(R.id.app_preferences_app_bar)!!,
            view.findViewById<RadioGroup>(R.id.app_preferences_display_group)!!,
            view.findViewById<View>(R.id.app_preferences_divider)!!,
            view.findViewById<RadioGroup>(R.id.app_preferences_show_answers_group)!!,
            view.findViewById<RadioGroup>(R.id.app_preferences_subject_order_group)!!,
            view.findViewById<TextView>(R.id.app_preferences_submit_title)!!,
            view.findViewById<RadioGroup>(R.id.app_preferences_submit_group)!!,
            view.findViewById<MaterialToolbar>(R.id.app_preferences_toolbar)!!
        )
    }

    override fun applyWindowInsets(insets: Insets) {
        // The top inset pads the app bar and the bottom inset pads the root, so the toolbar and
        // the last group clear the system bars.
        binding!!.appBar.updatePadding(top = insets.top)
        binding!!.root.updatePadding(bottom = insets.bottom)
    }

    override fun setupViews() {
        applyInsets()
        // Tied to the view's lifecycle, so the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { states.onNext(Unit) }
    }

    /** Checks the button of each group that the stored preferences name. */
    fun render(selections: RadioSelections) {
        with(binding!!) {
            // Each selection is a radio button's view ID; RadioGroup.check(-1) would clear the
            // group.
            displayGroup.check(selections.displayPreference)
            // The show-answers choice goes to secondRadioGroup.
            secondRadioGroup.check(selections.showAnswers)
            subjectOrderGroup.check(selections.subjectOrder)
            submitGroup.check(selections.submitAnswers)
        }
    }

    /** Hands the screen that opened this one whether anything changed and how answers now show. */
    fun handleResult(result: AppPreferencesResult) {
        // Delivered to the listener registered under RESULT_KEY. For example, no changes with
        // answers shown as you go gives hasChanges false and showAnswersAsIGo true.
        setFragmentResult(
            RESULT_KEY,
            bundleOf("showAnswersAsIGo" to result.showAnswersAsIGo, "hasChanges" to result.hasChanges)
        )
    }

    /** The choices are stored as they stand whenever the screen is left. */
    override fun onPause() {
        // onPause also runs when the app goes to the background, so the choices are saved then
        // too. Saving happens before super.
        viewModel.appPreferences.save(viewModel.latest)
        super.onPause()
    }

    override fun providePresenter() = presenter

    override fun getStateClass() = AppPreferencesViewModel::class.java

    companion object {
        /**
         * The opener's listener must use this same key.
         */
        const val RESULT_KEY = "AppPreferencesResult"
    }
}
