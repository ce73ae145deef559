package com.cyriro.android.takequiz

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import com.cyriro.android.R
import images.setTintColorRes
import pagestate.PageViewState

class QuizPageIndicatorView(
    context: Context,
    attrs: AttributeSet?,
) : LinearLayout(context, attrs, 0, 0) {

    /**
     * Both sizes are resolved to pixels once, at construction.
     */
    private val dotSize = resources.getDimensionPixelSize(R.dimen.spacing_xxsmall)

    private val dotSpacing = resources.getDimensionPixelSize(R.dimen.spacing_xsmall)

    var pageCount = 0

    var selectedPosition = 0

    lateinit var viewStates: List<PageViewState>

    var highlightedStates: List<PageViewState.PageViewStateEnum> = emptyList()

    /**
     * Children are laid out left to right and centred horizontally.
     */
    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_HORIZONTAL
    }

    /**
     * The selected position wins over highlighting. A position with no entry in viewStates
     * (getOrNull) gets grey. viewStates must be set first, or reading it throws
     * UninitializedPropertyAccessException.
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
}
