/*
 * Draws a calendar day as text over a marker showing where that day falls in a run of exam dates.
 * onDraw paints the optional scribble first, then a filled or hollow circle plus a connecting line
 * chosen by type. It calls super.onDraw last, so the text stays on top. Changing type or
 * showExamDateScribble redraws, onLayout sizes the scribble, and setBackgroundTintList keeps both
 * paints in the tint colour.
 */
package com.cyriro.android.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import calendar.ExamDateType

import com.cyriro.android.R

import colors.ColorUtils

class CalendarDateView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs, 0) {
    var type = ExamDateType.EMPTY
        set(value) {
            field = value
            invalidate()
        }
    var showExamDateScribble = false
        set(value) {
            field = value
            invalidate()
        }
    /**
     * Shared by every circle branch, which is why each branch sets its style before drawing.
     */
    private val fillPaint = Paint().apply {
        flags = Paint.ANTI_ALIAS_FLAG
        color = backgroundTintList?.defaultColor ?: 0
    }
    /**
     * Its width comes from calendarDateLineWidth, separate from strokeWidth below, which only
     * outlines the hollow circle.
     */
    private val strokePaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = resources.getDimensionPixelSize(R.dimen.calendarDateLineWidth).toFloat()
        color = backgroundTintList?.defaultColor ?: 0
    }
    private val strokeWidth = resources.getDimensionPixelSize(R.dimen.calendarDateStrokeWidth).toFloat()
    private val halfStrokeWidth = strokeWidth / 2
    private val scribbleDrawable: Drawable?
    private val circleInset = resources.getDimensionPixelSize(R.dimen.calendarDateCircleInset)

    init {
        scribbleDrawable = resources.getDrawable(R.drawable.exam_date_scribble, context.theme)?.apply {
            setTint(ColorUtils.resolveColor(this@CalendarDateView, R.color.calendarDateTrackColor))
        }
    }

    override fun onDraw(canvas: Canvas) {
        val cy = height / 2f
        val cx = width / 2f

        if (showExamDateScribble)
            scribbleDrawable?.draw(canvas)

        when (type) {
            ExamDateType.EMPTY -> {
                canvas.drawColor(Color.TRANSPARENT)
            }
            ExamDateType.ONE_SOLID -> {
                fillPaint.style = Paint.Style.FILL
                canvas.drawCircle(cx, cy, cy - circleInset, fillPaint)
            }
            ExamDateType.ONE_HOLLOW -> {
                fillPaint.style = Paint.Style.STROKE
                fillPaint.strokeWidth = strokeWidth
                // Shrinks the radius by half the stroke so the centred stroke stays inside the
                // view; for a 40 px tall view and a 4 px stroke, the radius is 18 and the outer
                // edge reaches 20.
                canvas.drawCircle(cx, cy, cy - halfStrokeWidth, fillPaint)
            }
            ExamDateType.FIRST -> {
                fillPaint.style = Paint.Style.FILL
                canvas.drawCircle(cx, cy, cy - circleInset, fillPaint)
                // FIRST runs the line from the centre to the right edge, LAST from the left edge
                // to the centre, and MIDDLE across the full width, so adjacent days join into one
                // track.
                canvas.drawLine(cx, cy, width.toFloat(), cy, strokePaint)
            }
            ExamDateType.LAST -> {
                fillPaint.style = Paint.Style.FILL
                canvas.drawCircle(cx, cy, cy - circleInset, fillPaint)
                canvas.drawLine(0f, cy, cx, cy, strokePaint)
            }
            ExamDateType.MIDDLE -> {
                fillPaint.style = Paint.Style.FILL
                canvas.drawCircle(cx, cy, cy - circleInset, fillPaint)
                canvas.drawLine(0f, cy, width.toFloat(), cy, strokePaint)
            }
        }

        // Drawn after the marker so the date text is painted over it.
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Centres a square whose side equals the height: a 60 × 40 view gives an inset of 10 and
        // bounds from 10 to 50, while a view taller than it is wide gives a negative inset that
        // widens the bounds.
        val scribbleInset = ((width - height) / 2f).toInt()

        scribbleDrawable?.setBounds(scribbleInset, 0, width - scribbleInset, height)
    }

    override fun setBackgroundTintList(tintList: ColorStateList?) {
        super.setBackgroundTintList(tintList)

        // A null list sets both paints to transparent.
        val tint = tintList?.defaultColor ?: Color.TRANSPARENT
        fillPaint.color = tint
        strokePaint.color = tint
        invalidate()
    }
}
