/*
 * Wraps a Material CircularProgressIndicator that fills this FrameLayout and paints, in the
 * foreground pass, two thin rings in the progress colour along the outer and inner edges of the
 * indicator's track. progress passes straight through to the indicator, and every measure pass
 * sets the indicator's diameter to the measured width.
 */
package com.cyriro.android.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.graphics.ColorUtils
import com.google.android.material.progressindicator.CircularProgressIndicator

class LevelUpGauge @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet?,
) : FrameLayout(context, attrs, 0) {

  private val clipPath = Path()
  private val ringWidth: Float
  private val ringInset: Float
  private val fillPaint: Paint
  private val progressIndicator: CircularProgressIndicator

  var progress: Int
    get() = progressIndicator.progress
    set(value) {
      progressIndicator.progress = value
    }

  init {
    val progressColor = context.getColor(2131099734)
    ringWidth = resources.getDimensionPixelSize(2131165482).toFloat()
    ringInset = resources.getDimensionPixelSize(2131165479).toFloat()

    fillPaint = Paint().apply {
      flags = Paint.ANTI_ALIAS_FLAG
      style = Paint.Style.FILL
      color = progressColor
    }

    // ViewGroups skip their own drawing by default, and without this onDrawForeground may not run.
    setWillNotDraw(false)

    progressIndicator = CircularProgressIndicator(context, null).apply {
      importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
      setIndicatorInset(0)
      setIndicatorColor(progressColor)
      setTrackColor(ColorUtils.compositeColors(context.getColor(2131099735), context.getColor(2131100973)))
      // Equals ringWidth so the rings drawn in onDrawForeground line up with the edges of the
      // track.
      trackThickness = ringWidth.toInt()
    }

    addView(progressIndicator, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
  }

  override fun onDrawForeground(canvas: Canvas) {
    super.onDrawForeground(canvas)
    canvas.save()
    // With width 100, ringWidth 10 and ringInset 2, the first pass leaves a band from radius 48 to
    // 50 and the second from 40 to 42, each ringInset wide.
    val centerX = measuredWidth.toFloat() / 2f
    val centerY = measuredHeight.toFloat() / 2f
    clipPath.reset()
    clipPath.addCircle(centerX, centerY, centerX - ringInset, Path.Direction.CW)
    canvas.clipOutPath(clipPath)
    canvas.drawCircle(centerX, centerY, centerX, fillPaint)
    canvas.restore()

    canvas.save()
    clipPath.reset()
    clipPath.addCircle(centerX, centerY, centerX - ringWidth, Path.Direction.CW)
    canvas.clipOutPath(clipPath)
    canvas.drawCircle(centerX, centerY, centerX - ringWidth + ringInset, fillPaint)
    canvas.restore()
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    // Only the width is used, so the indicator's circle follows the width even when the height
    // differs.
    progressIndicator.indicatorSize = measuredWidth
  }
}
