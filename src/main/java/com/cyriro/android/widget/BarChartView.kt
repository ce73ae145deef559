/*
 * Draws a row of equally wide, centred bars whose heights are fractions of the padded content
 * height. onMeasure caches the content box that onDraw lays bars out against. setPercentages swaps
 * the data and requests a redraw. The bar colour comes from the first styleable attribute and
 * defaults to white.
 */
package com.cyriro.android.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.cyriro.android.R

/** Simple bar chart where bar heights range from 0 to 1 */
class BarChartView(context: Context, attrs: AttributeSet?) : View(context, attrs, 0) {
    private var contentLeft = 0f
    private var contentRight = 0f
    private var contentTop = 0f
    private var contentBottom = 0f
    private var contentWidth = 0f
    private var contentHeight = 0f
    private val barPaint = Paint().apply {
        flags = Paint.ANTI_ALIAS_FLAG
        style = Paint.Style.FILL
    }
    private val minBarWidth = resources.getDimensionPixelSize(R.dimen.barChartMinBarWidth).toFloat()
    private val maxBarWidth = resources.getDimensionPixelSize(R.dimen.barChartMaxBarWidth).toFloat()
    private val maxBarGap = resources.getDimensionPixelSize(R.dimen.barChartMaxBarGap).toFloat()
    private val cornerRadius = resources.getDimensionPixelSize(R.dimen.barChartCornerRadius).toFloat()
    private val barTopInset = resources.getDimensionPixelSize(R.dimen.barChartBarTopInset).toFloat()
    private var percentages: List<Float> = emptyList()

    init {
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.BAR_CHART, 0,0)

        try {
            barPaint.color = a.getColor(0, Color.WHITE)
        }
        finally {
            a.recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (percentages.isEmpty())
            return

        // Each bar aims for half the content width divided among the bars, clamped to the min and
        // max dimens; for example, 400 px and 4 bars gives 50 px before clamping. The corner
        // radius may not exceed half a bar width.
        val idealBarWidth = (contentWidth / 2 / percentages.size).coerceAtLeast(minBarWidth).coerceAtMost(maxBarWidth)
        val idealBarRadius = cornerRadius.coerceAtMost(idealBarWidth / 2)
        val idealBarRadius2x = idealBarRadius * 2

        // Spreads the leftover width over the spaces between bars, capped at maxBarGap; a single
        // bar gets no gap. Continuing the example, (400 - 4 × 50) / 3 ≈ 66.7 px before the cap.
        val gap = percentages.size.takeIf { it > 1 }?.let { (contentWidth - percentages.size * idealBarWidth) / (percentages.size - 1) }?.coerceAtMost(maxBarGap) ?: 0f
        val advance = idealBarWidth + gap

        val totalBarWidth = percentages.size * advance - gap
        // Centres the row: totalBarWidth counts every bar plus the gaps between them, and any
        // width the caps left unused is split evenly on both sides.
        val initialOffsetX = contentLeft + (contentWidth - totalBarWidth) / 2

        percentages.forEachIndexed { index, percent ->
            // show at least 1% of the height
            val height = (percent.coerceAtLeast(0.01f)) * contentHeight

            val left = initialOffsetX + index * advance
            val bottom = contentBottom

            // Each bar is two shapes. A square-cornered rect runs from one radius below the bar's
            // top down to the bottom, over a rounded rect that runs from barTopInset above the top
            // to two radii below it. As a result, only the top corners show as rounded.
            val barTop = bottom - height + idealBarRadius
            val top = bottom - height - barTopInset
            val right = left + idealBarWidth

            canvas.drawRect(left, barTop, right, bottom, barPaint)
            canvas.drawRoundRect(left, top, right, bottom - height + idealBarRadius2x, idealBarRadius, idealBarRadius, barPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Cached here because onDraw reads these values rather than the padding itself.
        contentLeft = paddingStart.toFloat()
        contentRight = (measuredWidth - paddingEnd).toFloat()
        contentTop = paddingTop.toFloat()
        contentBottom = (measuredHeight - paddingBottom).toFloat()
        contentWidth = contentRight - contentLeft
        contentHeight = contentBottom - contentTop
    }

    fun setPercentages(percentages: List<Float>) {
        this.percentages = percentages
        invalidate()
    }
}
