/*
 * Inflates the given layout once, at construction, as the frame's only child; subclasses look up
 * their views in card with child and may extend refresh.
 */
package com.cyriro.android.stats

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

/** A stats-tab card: its layout inflated into this frame, laid out again on [refresh]. */
open class StatsCardWidget(context: Context, attrs: AttributeSet?, layout: Int) : FrameLayout(context, attrs) {

    /** The card's inflated layout. */
    protected val card: View = LayoutInflater.from(context).inflate(layout, this, false).also { addView(it) }

    /** Lays the card out again after its texts or values changed. */
    open fun refresh() {
        // requestLayout measures the card again for changed text lengths, and invalidate redraws
        // it even when its size stays the same.
        requestLayout()
        invalidate()
    }
}

/** The view with [id] under this one, as the type the caller expects. */
@Suppress("UNCHECKED_CAST")
fun <T : View> View.child(id: Int): T = findViewById<View>(id) as T
