/*
 * Renders ExamSettingsViewState onto the exam settings screen and supplies what the presenter and
 * the view model need. createBinding builds the binding by hand, insets pad the root for the
 * system bars, and render does nothing once the view is gone. The view model comes from
 * viewModelFactory when the injector has set one, and from the default factory otherwise.
 */
package com.cyriro.android.settings.examsettings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.ViewModelProvider
import app.quiz.BackPressedCallback
import app.settings2.ExamSettingsPresenter
import app.settings2.ExamSettingsViewModel
import app.settings2.ExamSettingsViewState
import app.ui.base.ViewModelFragment
import com.cyriro.android.R
import com.google.android.material.appbar.MaterialToolbar
import databinding.FragmentExamSettingsBinding
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import presenter.Presenter

/**
 * The exam settings screen: the exam (switch it, or read where the questions come from), the exam
 * date, the study subjects, a licence code, and resetting the exam's progress.
 */
internal class ExamSettingsFragment : ViewModelFragment<ExamSettingsViewModel, FragmentExamSettingsBinding>() {

    /**
     * Returned to the base class by getScreenPresenter.
     */
    lateinit var presenter: ExamSettingsPresenter

    /** Makes the view model; the injector sets it. */
    var viewModelFactory: ViewModelProvider.Factory? = null

    /** Back presses; the presenter leaves the screen on them as on the toolbar's navigation button. */
    val states: PublishSubject<Unit> = PublishSubject.create()

    /**
     * A read-only view of states, so readers cannot push into it.
     */
    val backPresses: Observable<Unit> get() = states

    /**
     * Null while there is no view.
     */
    val binding: FragmentExamSettingsBinding? get() = _binding

    /**
     * Read when the view model is first requested, so the injector must set viewModelFactory
     * before then for it to be used.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = viewModelFactory ?: super.defaultViewModelProviderFactory

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentExamSettingsBinding {
        val view = inflater.inflate(R.layout.fragment_exam_settings, container, false)
        // The arguments are positional, in constructor order. A missing ID throws
        // NullPointerException.
        return FragmentExamSettingsBinding(
            view,
            view.findViewById<MaterialToolbar>(R.id.exam_settings_toolbar)!!,
            view.findViewById<ProgressBar>(R.id.exam_settings_progress)!!,
            view.findViewById<View>(R.id.exam_settings_exam_row)!!,
            view.findViewById<TextView>(R.id.exam_settings_exam_name)!!,
            view.findViewById<View>(R.id.exam_settings_exam_date_row)!!,
            view.findViewById<TextView>(R.id.exam_settings_exam_date)!!,
            view.findViewById<View>(R.id.exam_settings_subjects_row)!!,
            view.findViewById<View>(R.id.exam_settings_license_code_row)!!,
            view.findViewById<View>(R.id.exam_settings_reset_progress_row)!!,
        )
    }

    override fun onWindowInsets(insets: WindowInsetsCompat) {
        // Only the system bars count, so the keyboard adds no padding.
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Does nothing without a view.
        _binding?.root?.updatePadding(top = bars.top, bottom = bars.bottom)
    }

    override fun setupViews() {
        // Tied to the view's lifecycle, so the callback goes away with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, BackPressedCallback(this, 7))
    }

    fun render(state: ExamSettingsViewState) {
        // A state arriving after the view is destroyed is dropped.
        val binding = _binding ?: return
        binding.examName.text = state.examName
        binding.examDate.text = state.examDateText
        // GONE, not INVISIBLE, so a hidden subjects row takes no space.
        binding.subjectsRow.visibility = if (state.subjectsRowIsVisible) View.VISIBLE else View.GONE
        binding.progress.visibility = if (state.isLoading) View.VISIBLE else View.GONE
        // Rows wait while a save or a reset runs.
        listOf(binding.examDateRow, binding.subjectsRow, binding.resetProgressRow).forEach { it.isEnabled = !state.isLoading }
    }

    override fun getScreenPresenter(): Presenter = presenter

    override fun getViewModelClass(): Class<ExamSettingsViewModel> = ExamSettingsViewModel::class.java
}
