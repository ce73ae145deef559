/*
 * Paints a rounded-rect shadow behind a FrameLayout's children, shifted by an offset and
 * optionally blurred. init reads the offset, blur, corner radius and colour from
 * R.styleable.BOX_SHADOW into a fixed paint and geometry. onDraw rebuilds the path at the current
 * size each frame. Because a ViewGroup draws itself before its children, the shadow sits beneath
 * them.
 */
package com.cyriro.android.widget

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.FrameLayout

import com.cyriro.android.R

import colors.ColorUtils

class BoxShadow(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {
    private val clipInset = resources.getDimensionPixelSize(R.dimen.box_shadow_clip_inset)
    private val clipBounds = Rect()
    private val shadowPath = Path()

    private val offsetX: Float
    private val offsetY: Float
    private val shadowRadius: Float
    private val shadowPaint: Paint

    init {
        // FrameLayout skips onDraw by default, so without this call the shadow would never be
        // painted.
        setWillNotDraw(false)

        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.BOX_SHADOW, 0, 0)

        try {
            // The indices follow the attribute order in R.styleable.BOX_SHADOW. Missing
            // attributes fall back to 0.
            offsetX = a.getDimensionPixelSize(3, 0).toFloat()
            offsetY = a.getDimensionPixelSize(4, 0).toFloat()

            val blur = a.getDimensionPixelSize(0, 0).toFloat()
            shadowRadius = a.getDimensionPixelSize(2, 0).toFloat()

            shadowPaint = Paint().apply {
                style = Paint.Style.FILL
                // Falls back to the boxShadowDefaultColor resource when the attribute is absent.
                color = a.getColor(1, ColorUtils.resolveColor(this@BoxShadow, R.color.boxShadowDefaultColor))

                // With zero blur no mask filter is set, so the shadow is a sharp-edged rounded
                // rect.
                if (blur > 0f)
                    maskFilter = BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL)
            }
        }
        finally {
            a.recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.save()

        // let the shadow draw past the view's own bounds
        canvas.getClipBounds(clipBounds)
        clipBounds.inset(-clipInset, -clipInset)
        canvas.clipRect(clipBounds)

        shadowPath.reset()
        shadowPath.addRoundRect(0f, 0f, width.toFloat(), height.toFloat(), shadowRadius, shadowRadius, Path.Direction.CW)
        // Shifts the whole shape; for example, an offsetY of 4 px moves the shadow 4 px down and
        // exposes it below the bottom edge.
        shadowPath.offset(offsetX, offsetY)

        canvas.drawPath(shadowPath, shadowPaint)

        canvas.restore()
    }
}
