/*
 * Builds a sheet with one tab per ObsaRixTab above a grid of question cells, and exposes user taps
 * as RxJava streams. Construction inflates the layout, checks every required child, and keeps some
 * of them in an ActionBinding. It then adds the tabs in ObsaRixTab.values() order and stores each
 * tab's TwoTextBinding in tabItems. bind pushes a view state into those bindings, the TabLayout,
 * the grid layout manager and the CellAdapter, while onQuestionTapped and onTabSelected carry
 * input back out. A tab's position doubles as its enum ordinal, so the add order in init and the
 * lookup in bind must agree.
 */
package com.cyriro.android.takequiz.questiongridsheet

import app.binding.TwoTextBinding
import app.obsarix.CellAdapter
import app.obsarix.ObsaRixSheetViewState
import app.obsarix.ObsaRixTab
import app.obsarix.obsaRixTabOf
import app.obsarix.onQuestionTapped
import app.obsarix.tabId
import app.obsarix.titleRes
import io.reactivex.rxjava3.core.Observable
import obsarix.tabEvents
import obsarix.TabSelectionEvent
import viewbinding.ActionBinding

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout

import com.cyriro.android.R

import java.util.HashMap

/**
 * Sheet with one tab per ObsaRixTab above a grid of question cells, plus a close button.
 */
class ObsaRixSheet(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {
    private val binding: ActionBinding
    val onQuestionTapped: Observable<Int>
        get() = adapter.onQuestionTapped
    /**
     * Each read builds a new stream from the TabLayout that keeps only SELECTED events. It turns
     * the tab's id back into its enum through obsaRixTabOf, which relies on every tab's id having
     * been set from tabId in init.
     */
    val onTabSelected: Observable<ObsaRixTab>
        get() = tabEvents(binding.tabLayout as TabLayout)
                .filter { it.first == TabSelectionEvent.SELECTED }
                .map { obsaRixTabOf(it.second.id) }
    /**
     * Filled once in init with one entry per enum value; bind reads it to write each tab's count
     * text.
     */
    private val tabItems = HashMap<ObsaRixTab, TwoTextBinding>()
    /**
     * Starts at one column; bind replaces the span count on every call.
     */
    private val layoutManager = GridLayoutManager(context, 1)
    private val adapter = CellAdapter(0)
    private val animationDuration: Long

    init {
        // Must run before the requireChild calls, because they search only this view's children.
        inflate(context, R.layout.view_question_grid_sheet, this)

        // every required view is checked in layout order, only some are kept
        val closeButton = requireChild<MaterialButton>(R.id.close_button)
        requireChild<ImageView>(R.id.correct_view)
        requireChild<TextView>(R.id.incorrect_label)
        requireChild<TextView>(R.id.flagged_label)
        val markedView = requireChild<View>(R.id.marked_view)
        requireChild<TextView>(R.id.unanswered_label)
        requireChild<Flow>(R.id.legend)
        requireChild<TextView>(R.id.progress_bar)
        requireChild<TextView>(R.id.progress_bar_box)
        val recyclerView = requireChild<RecyclerView>(R.id.recycler_view)
        val tabLayout = requireChild<TabLayout>(R.id.tab_layout)
        val tabLayoutShadow = requireChild<View>(R.id.tab_layout_shadow)

        binding = ActionBinding(this, closeButton, markedView, recyclerView, tabLayout, tabLayoutShadow, 4)

        // Half the grid's item add animation, or 0 when the RecyclerView has no animator; for
        // example, an add duration of 120 ms gives 60.
        animationDuration = (recyclerView.itemAnimator?.addDuration ?: 0L) / 2
        setBackgroundResource(R.drawable.background_opaque_dark)

        // init the tabs
        ObsaRixTab.values().forEach {
            // Each tab gets its own inflated two-text view: the second text holds the title, and
            // bind later writes the count into the first.
            val tab = TwoTextBinding.bind(LayoutInflater.from(context).inflate(R.layout.tab_double_text, null, false))
            tab.secondText.setText(it.titleRes)

            val layout = binding.tabLayout as TabLayout
            // The tab id set here is what onTabSelected maps back to an ObsaRixTab.
            layout.addTab(layout.newTab()
                    .setId(it.tabId)
                    .setCustomView(tab.root))

            // One binding per ObsaRixTab value, since enum keys are unique.
            tabItems.put(it, tab)
        }

        // recycler view
        (binding.recyclerView as RecyclerView).let {
            it.layoutManager = layoutManager
            it.adapter = adapter
        }
    }
    /** Shows [state]: the tabs' counts, the selected tab, and its cells in [ObsaRixSheetViewState.gridSpanCount] columns. */
    fun bind(state: ObsaRixSheetViewState) {
        tabItems[ObsaRixTab.ALL]?.firstText?.text = state.allCountText
        tabItems[ObsaRixTab.FLAGGED]?.firstText?.text = state.flaggedCountText
        tabItems[ObsaRixTab.UNANSWERED]?.firstText?.text = state.unansweredCountText
        tabItems[ObsaRixTab.ANSWERED]?.firstText?.text = state.answeredCountText
        val layout = binding.tabLayout as TabLayout
        // Tabs were added in ObsaRixTab.values() order, so a tab's position equals its ordinal. An
        // already selected tab is left alone, so rebinding the same state does not call select
        // again.
        layout.getTabAt(state.selectedTab.ordinal)?.takeIf { !it.isSelected }?.select()
        // GridLayoutManager rejects a span count below 1, so a count of 0 or less falls back to
        // one column.
        layoutManager.spanCount = state.gridSpanCount.coerceAtLeast(1)
        adapter.submitList(state.cells)
    }

    /**
     * A null listener clears the close button's click handler.
     */
    fun setOnCloseTappedListener(onClosePressed: View.OnClickListener?) = binding.closeButton.setOnClickListener(onClosePressed)

    /** Finds a child view that the layout must contain. */
    private fun <T : View> requireChild(@IdRes id: Int): T = ViewBindings.findChildViewById<T>(this, id)
            ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(id)))
}
