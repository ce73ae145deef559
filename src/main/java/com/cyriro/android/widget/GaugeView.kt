/*
 * Draws a half-circle gauge made of a track arc, a progress arc coloured by a sweep gradient, and
 * a dot that sits on the same arc. animateProgress and setDotPercentage each run a one-second
 * ValueAnimator from the value now on screen to the new target, storing each frame's value and
 * invalidating. onDraw rebuilds all three arcs from the animated fields on every pass, reusing one
 * Path, with 0 to 1 mapping to 0 to 180 degrees.
 */
package com.cyriro.android.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import colors.ColorUtils
import com.cyriro.android.R

class GaugeView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet?,
) : View(context, attrs, 0) {

  companion object {
    private const val SHADER_FARTHEST_RATIO_WIDTH = 0.5f
    private const val ANIMATION_DURATION = 1000L
  }

  var percentage: Float = 0f
  var animatedPercentage: Float = 0f
  // Set through setDotPercentage, which animates; a public setter would clash with it.
  var dotPercentage: Float = 0f
    private set
  var animatedDotPercentage: Float = 0f

  /**
   * Kept so that a new target first cancels the running animation; otherwise two animators would
   * write the same field.
   */
  private var progressAnimator: ValueAnimator? = null
  private var dotAnimator: ValueAnimator? = null

  /**
   * The stroke width is twice this value, so insetting the arc rectangle by it keeps the whole
   * stroke inside the view bounds.
   */
  private val arcInset: Float = resources.getDimensionPixelSize(2131165416) / 2f
  private val arcBottomOffset: Float = 1.5f * resources.getDimensionPixelSize(2131165416)

  private val dotRadius: Float = resources.getDimensionPixelSize(2131165415) / 2f
  private val dotStrokeWidth: Float = resources.getDimensionPixelSize(2131165413).toFloat()

  val trackPaint = Paint().apply {
    flags = Paint.ANTI_ALIAS_FLAG
    style = Paint.Style.STROKE
    strokeCap = Paint.Cap.ROUND
    strokeWidth = arcInset * 2f
  }

  internal val progressPaint = Paint().apply {
    flags = Paint.ANTI_ALIAS_FLAG
    style = Paint.Style.STROKE
    strokeCap = Paint.Cap.ROUND
    strokeWidth = arcInset * 2f
  }

  val dotFillPaint = Paint().apply {
    flags = Paint.ANTI_ALIAS_FLAG
    style = Paint.Style.FILL
  }

  val dotStrokePaint = Paint().apply {
    flags = Paint.ANTI_ALIAS_FLAG
    style = Paint.Style.STROKE
    strokeCap = Paint.Cap.ROUND
    strokeWidth = dotStrokeWidth
  }

  private val arcPath = Path()
  private val pathMeasure = PathMeasure(arcPath, false)
  private val dotPosition = floatArrayOf(0f, 0f)

  init {
    context.theme.obtainStyledAttributes(
      attrs, R.styleable.gaugeView,
      0, 0
    ).apply {
      try {
        trackPaint.color = getColor(2, Color.GRAY)
        progressPaint.color = getColor(0, Color.RED)
        dotFillPaint.color = getColor(1, Color.BLUE)
      } finally {
        recycle()
      }
    }
  }

  fun setDotIsVisible(isVisible: Boolean) {
    val alpha = if (isVisible) 0xFF else 0x00
    dotFillPaint.alpha = alpha
    dotStrokePaint.alpha = alpha
    invalidate()
  }

  fun setDotPercentage(percentage: Float) {
    // An equal target is ignored, so repeated calls do not restart the animation. Otherwise the
    // animation starts from the value on screen: shown 0.3 and target 0.8 runs from 0.3 to 0.8
    // over 1000 ms.
    if (dotPercentage != percentage) {
      dotAnimator?.cancel()
      dotAnimator = ValueAnimator.ofFloat(animatedDotPercentage, percentage).apply {
        duration = ANIMATION_DURATION
        addUpdateListener {
          animatedDotPercentage = it.animatedValue as Float
          invalidate()
        }
      }
      dotPercentage = percentage
      dotAnimator?.start()
    }
  }

  fun animateProgress(startColor: Int, percentage: Float, endColor: Int) {
    // The shader is rebuilt on every call, even when the percentage is unchanged. Sweep positions
    // are fractions of a clockwise turn from 3 o'clock, so 0.5 is the left end where the arc
    // starts. For 0.6 the stops are 0.5 and 0.8, which puts endColor at 288 degrees, the angle
    // where the progress arc ends (180 + 0.6 × 180).
    progressPaint.shader = SweepGradient(
      width / 2f,
      height.toFloat(),
      intArrayOf(
        ColorUtils.resolveColor(this, startColor),
        ColorUtils.resolveColor(this, endColor)
      ),
      floatArrayOf(
        SHADER_FARTHEST_RATIO_WIDTH,
        SHADER_FARTHEST_RATIO_WIDTH + (SHADER_FARTHEST_RATIO_WIDTH * percentage)
      )
    )

    if (this.percentage != percentage) {
      progressAnimator?.cancel()
      progressAnimator = ValueAnimator.ofFloat(animatedPercentage, percentage).apply {
        duration = ANIMATION_DURATION
        addUpdateListener {
          animatedPercentage = it.animatedValue as Float
          invalidate()
        }
      }
      this.percentage = percentage
      progressAnimator?.start()
    }
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)

    // Draw arcs
    val left = paddingStart + arcInset
    val top = paddingTop + arcInset
    val right = width - arcInset - paddingEnd
    // The oval is about twice the view height, so its upper half fills the view. With height 100,
    // an arc dimension of 10 and no padding, top is 5, bottom is 185 and the centre is at y 95.
    val bottom = height * 2f - arcBottomOffset - paddingBottom

    with(arcPath) {
      // Draw track
      reset()
      arcTo(left, top, right, bottom, 180f, 180f, true)
      canvas.drawPath(this, trackPaint)

      // Draw progress
      val progressSweep = animatedPercentage * 180f
      reset()
      arcTo(left, top, right, bottom, 180f, progressSweep, true)
      canvas.drawPath(this, progressPaint)

      // Draw dot
      val dotSweep = animatedDotPercentage * 180f
      reset()
      arcTo(left, top, right, bottom, 180f, dotSweep, true)
    }
    // PathMeasure works on a snapshot, so it has to be given the Path again after the Path
    // changes; at this point it holds only the dot arc.
    pathMeasure.setPath(arcPath, false)
    val arcLength = pathMeasure.length
    // The position at the full length is the end of the dot arc, and it is written into the reused
    // dotPosition array.
    pathMeasure.getPosTan(arcLength, dotPosition, null)
    val (x, y) = dotPosition.first() to dotPosition.last()
    if (x != 0f && y != 0f) {
      canvas.drawCircle(x, y, dotRadius, dotFillPaint)
      canvas.drawCircle(x, y, dotRadius, dotStrokePaint)
    }
  }
}
