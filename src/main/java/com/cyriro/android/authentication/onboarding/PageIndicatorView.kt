/*
 * A custom view that draws count evenly spaced dots, centred in its bounds, with the dot size
 * taken from the view's height. Setting count or selected calls invalidate, so the row redraws.
 */
package com.cyriro.android.authentication.onboarding

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A row of dots, one per page, the selected one drawn solid. */
class PageIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    var count: Int = 0
        set(value) { field = value; invalidate() }

    var selected: Int = 0
        set(value) { field = value; invalidate() }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF3F51B5.toInt() }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (count == 0) return
        // Example: a height of 40 and a width of 200 with 3 pages give radius 10, gap 40 and dots
        // at x 60, 100 and 140.
        val radius = height / 4f
        val gap = radius * 4
        var x = (width - gap * (count - 1)) / 2f
        for (page in 0 until count) {
            // A selected index outside 0 until count leaves every dot faint.
            paint.alpha = if (page == selected) 255 else 80
            canvas.drawCircle(x, height / 2f, radius, paint)
            x += gap
        }
    }
}
