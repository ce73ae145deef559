/*
 * Draws one dot per quiz page in a horizontal row and tints each one by whether it is the current
 * page, a page in a highlighted answer state, or neither. update works out each page's ANSWERED or
 * UNANSWERED state from the view state. It then rebuilds every dot if the page count changed, or
 * only retints the existing dots if it did not. Tinting reads viewStates and highlightedStates, so
 * update sets both before it tints any dot.
 */
package com.cyriro.android.takequiz

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import app.dispatch6.QuestionItem
import app.quiz.TakeQuizViewState
import com.cyriro.android.R
import images.setTintColorRes
import pagestate.PageViewState
import pagestate.PageViewState.PageViewStateEnum.ANSWERED
import pagestate.PageViewState.PageViewStateEnum.UNANSWERED

class QuizPageIndicatorView(
    context: Context,
    attrs: AttributeSet?,
) : LinearLayout(context, attrs, 0, 0) {

    /**
     * Used in update as the start margin in front of every dot but the first.
     */
    private val dotSize = resources.getDimensionPixelSize(R.dimen.spacing_xxsmall)

    /**
     * Used in update as each dot's height.
     */
    private val dotSpacing = resources.getDimensionPixelSize(R.dimen.spacing_xsmall)

    /**
     * Starts at 0, so the first update that has any pages builds the dots.
     */
    var pageCount = 0

    var selectedPosition = 0

    /**
     * Assigned by update; tinting a dot before the first update throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewStates: List<PageViewState>

    var highlightedStates: List<PageViewState.PageViewStateEnum> = emptyList()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_HORIZONTAL
    }

    /**
     * Colours are chosen in this order: current page, then highlighted state, then grey. With page
     * 2 selected and highlightedStates [ANSWERED], answered page 0 is primary, unanswered page 1
     * is grey, and page 2 is accent whatever its state. A position past the end of viewStates
     * counts as having no state.
     */
    fun ImageView.setDotImage(viewPosition: Int, selectedPosition: Int) {
        val state = viewStates.getOrNull(viewPosition)
        setTintColorRes(
            when {
                viewPosition == selectedPosition -> R.color.accent
                state != null && state.state in highlightedStates -> R.color.colorPrimary
                else -> R.color.colorGrey
            },
        )
    }

    /**
     * Shows [viewState]'s pages as dots: the current page's, then the pages in [highlightedStates],
     * stand out. A page is answered once it has a choice.
     */
    internal fun update(viewState: TakeQuizViewState, highlightedStates: List<PageViewState.PageViewStateEnum>) {
        val pageIndicator = this
        // Computed before pageCount is overwritten below; after that it would always be false.
        val recreateViewStates = pageIndicator.pageCount != viewState.questionViewStates.size

        pageIndicator.selectedPosition = viewState.viewPagerCurrentItem
        pageIndicator.pageCount = viewState.questionViewStates.size
        // A page that is not a QuestionItem, or whose selectedChoiceIds is null or empty, counts
        // as UNANSWERED.
        pageIndicator.viewStates = viewState.questionViewStates.map { page ->
            PageViewState(if ((page as? QuestionItem)?.selectedChoiceIds.isNullOrEmpty()) UNANSWERED else ANSWERED)
        }
        pageIndicator.highlightedStates = highlightedStates
        if (recreateViewStates) {
            // The page count changed, so rebuild one dot per page.
            pageIndicator.removeAllViews()

            val n = pageIndicator.pageCount
            val selected = pageIndicator.selectedPosition

            for (i in 0 until n) {
                val dotImageView = ImageView(pageIndicator.context)
                dotImageView.setImageResource(R.drawable.tab_indicator)
                pageIndicator.setDotImage(dotImageView, i, selected)

                // Dots share the width equally; every dot but the first gets a start margin.
                dotImageView.layoutParams = LinearLayout.LayoutParams(
                    0,
                    pageIndicator.dotSpacing,
                    1f
                ).apply {
                    marginStart = if (i != 0) pageIndicator.dotSize else 0
                }

                pageIndicator.addView(dotImageView)
            }
        }
        else {
            // Same page count, so only update the existing dots.
            val selected = pageIndicator.selectedPosition

            // The cast relies on the children being the ImageView dots that the rebuild branch
            // adds.
            for (i in 0 until pageIndicator.childCount) {
                pageIndicator.setDotImage(pageIndicator.getChildAt(i) as ImageView, i, selected)
            }
        }
    }

    /** Tints [dot] as the dot at [viewPosition]. */
    @JvmName("setDotImageOf")
    fun setDotImage(dot: ImageView, viewPosition: Int, selectedPosition: Int) = dot.setDotImage(viewPosition, selectedPosition)
}
