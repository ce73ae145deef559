/*
 * A flat progress bar drawn by hand. onDraw paints a full-width track, then an indicator whose
 * width is progress as a percentage of the view width, then a stroke over the indicator. Changing
 * progress or either colour calls invalidate, so the next frame uses the new value.
 */
package com.cyriro.android.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorRes
import com.cyriro.android.R
import colors.ColorUtils

class PPProgressBar(
    context: Context,
    attrs: AttributeSet?,
) : View(context, attrs) {

    private val strokeWidth = resources.getDimensionPixelSize(R.dimen.progress_bar_stroke_width).toFloat()
    private val radius = resources.getDimensionPixelSize(R.dimen.progress_bar_corner_radius).toFloat()

    private val trackPaint = Paint().apply {
        flags = Paint.ANTI_ALIAS_FLAG
        style = Paint.Style.FILL
        color = ColorUtils.getColor(this@PPProgressBar, 2131100856)
    }

    private val indicatorPaint = Paint().apply {
        flags = Paint.ANTI_ALIAS_FLAG
        style = Paint.Style.FILL
        color = Color.BLACK
    }

    private val borderPaint = Paint().apply {
        flags = Paint.ANTI_ALIAS_FLAG
        style = Paint.Style.STROKE
        strokeWidth = this@PPProgressBar.strokeWidth
        // Transparent until setIndicatorBorderColor is called, so by default the stroke draws
        // nothing.
        color = Color.TRANSPARENT
    }

    @set:JvmName("updateProgress")
    var progress: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    // Kotlin callers call setProgress by name; the property setter's JVM name is moved aside for it.
    fun setProgress(progress: Int) {
        this.progress = progress
    }

    init {
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.PPProgressBar, 0, 0)

        try {
            // android:color gives the starting indicator colour, black when absent.
            // setIndicatorColor can replace it later.
            indicatorPaint.color = array.getColor(R.styleable.PPProgressBar_android_color, Color.BLACK)
        } finally {
            array.recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Float division keeps the fraction: width 300 and progress 37 give 111 pixels, where
        // integer division would give 0. Values are not clamped.
        val progressWidth = width * (progress / 100f)

        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), radius, radius, trackPaint)
        canvas.drawRoundRect(0f, 0f, progressWidth, height.toFloat(), radius, radius, indicatorPaint)
        // Drawn last over the indicator's rectangle, so the stroke outlines only the filled part.
        canvas.drawRoundRect(0f, 0f, progressWidth, height.toFloat(), radius, radius, borderPaint)
    }

    fun setIndicatorBorderColor(@ColorRes colorRes: Int) {
        borderPaint.color = ColorUtils.getColor(this, colorRes)
        invalidate()
    }

    fun setIndicatorColor(@ColorRes colorRes: Int) {
        indicatorPaint.color = ColorUtils.getColor(this, colorRes)
        invalidate()
    }
}
