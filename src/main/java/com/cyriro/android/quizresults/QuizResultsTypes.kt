/*
 * Declares the results screen's fragment and a type alias for its subject-scores widget. The
 * fragment builds its binding by hand from the inflated layout, then wires the pager and tabs in
 * setupView before observeState starts the flow of state. In onDestroyView it drops the pager's
 * adapter and the tab views. The adapter and hasAnimated are fields of the fragment, so they
 * outlive each view it creates.
 */
package com.cyriro.android.quizresults

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.Insets
import androidx.viewbinding.ViewBinding
import app.binding.QuizResultsBinding
import com.cyriro.android.R
import com.cyriro.android.stats.subjectscores.SubjectScoresWidget
import com.cyriro.android.widget.StateSavingMotionLayout
import com.google.android.material.tabs.TabLayoutMediator
import quiz.QuizPresenterFragment
import quiz.results.QuizResultsAdapter
import quiz.results.QuizResultsViewModel
import quiz.results.QuizTab
import results.QuestionFilter
import results.TabCountBinding
import util.injectPresenter
import util.observeState

/** The mock exam's subject scores on the results screen. */
typealias MockExamSubjectScoresWidget = SubjectScoresWidget

/**
 * The results of a finished quiz (arguments "Quiz" and "OpenedFromQuiz"): header, score gauge and
 * metrics, the cards, and the questions in four tabs (all, flagged, incorrect, correct) whose rows
 * open the quiz in review mode; the retake button starts the quiz again. MultiDispatcher kind 19
 * renders the state into [viewBinding]; the presenter and the view model's factory are injected.
 */
class QuizResultsFragment : QuizPresenterFragment<QuizResultsViewModel, QuizResultsBinding>() {

    /**
     * Set by injectPresenter in setupView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var presenter: QuizResultsPresenter

    override val viewModelClass: Class<QuizResultsViewModel>
        get() = QuizResultsViewModel::class.java

    override val themeResId: Int = R.style.AppTheme_QuizResults

    /** Set once the score animation has been started. */
    var hasAnimated: Boolean = false

    /** The pages of the four tabs, one question list each. */
    val adapter: QuizResultsAdapter = QuizResultsAdapter()

    /** The tabs' count views, while the view exists. */
    var tabBindings: Map<QuestionFilter, TabCountBinding> = emptyMap()
        /**
         * Only setupView and onDestroyView replace it.
         */
        private set

    /**
     * Null whenever the fragment has no view, so a late caller can check before touching views.
     */
    val viewBinding: ViewBinding? get() = if (view != null) binding else null

    /**
     * The arguments are positional and must follow QuizResultsBinding's constructor order. A
     * missing ID fails here and names the resource, instead of failing at first use.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val root = inflater.inflate(R.layout.fragment_quiz_results, container, false)
        // Throws ClassCastException if the layout's root is another kind of view.
        return QuizResultsBinding(
            root as StateSavingMotionLayout,
            root.required(R.id.results_header_background),
            root.required(R.id.results_header_title),
            root.required(R.id.results_header_subtitle),
            root.required(R.id.results_retake),
            root.required(R.id.results_info_card),
            root.required(R.id.results_score_text),
            root.required(R.id.results_confetti),
            root.required(R.id.results_gauge),
            root.required(R.id.results_first_metric_card),
            root.required(R.id.results_second_metric_card),
            root.required(R.id.results_score_label),
            root.required(R.id.results_header_icon),
            root.required(R.id.results_first_metric),
            root.required(R.id.results_dot),
            root.required(R.id.results_summary),
            root.required(R.id.results_done),
            root.required(R.id.results_duration),
            root.required(R.id.results_mock_exam_scores),
            root.required(R.id.results_tabs),
            root.required(R.id.results_tab_separator),
            root.required(R.id.results_page_title),
            root.required(R.id.results_footer_separator),
            root.required(R.id.results_footer_text),
            root.required(R.id.results_footer_subtext),
            root.required(R.id.results_pager),
        )
    }

    override fun applyTopInset(insets: Insets) {
        // Only the top padding is replaced, so repeated insets overwrite it rather than add up.
        binding.root.setPadding(binding.root.paddingLeft, insets.top, binding.root.paddingRight, binding.root.paddingBottom)
    }

    /** The pages and their tabs (titled, each with its count), then the presenter. */
    override fun setupView() {
        // Injection comes first so that the presenter exists before observeState runs at the end.
        injectPresenter()
        val binding = binding
        // Set before attach, which throws IllegalStateException when the ViewPager2 has no
        // adapter.
        binding.viewPager.adapter = adapter
        val counts = mutableMapOf<QuestionFilter, TabCountBinding>()
        val inflater = LayoutInflater.from(binding.root.context)
        // The pages are in QuestionFilter order (all, flagged, incorrect, correct).
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            val filter = QuestionFilter.entries[position]
            val tabView = inflater.inflate(R.layout.results_tab, binding.tabLayout, false)
            // QuizTab needs an entry with each QuestionFilter's name, or valueOf throws
            // IllegalArgumentException. For example, position 2 is the incorrect filter and gets
            // that tab's title.
            tabView.required<TextView>(R.id.results_tab_title).setText(QuizTab.valueOf(filter.name).titleRes)
            counts[filter] = TabCountBinding(tabView.required(R.id.results_tab_count))
            tab.customView = tabView
        }.attach()
        // This is the same mutable map the mediator fills, so tabs it rebuilds later also update
        // tabBindings.
        tabBindings = counts
        observeState()
    }

    override fun onDestroyView() {
        // The adapter lives on the fragment and outlives the view; clearing it lets the old pager
        // be released.
        binding.viewPager.adapter = null
        tabBindings = emptyMap()
        super.onDestroyView()
    }

    /**
     * The message names the missing view's resource, which makes a layout mismatch easy to locate.
     */
    private fun <T : View> View.required(id: Int): T =
        findViewById(id) ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
}
