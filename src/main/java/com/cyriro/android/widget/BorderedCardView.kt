/*
 * Draws a MaterialCardView with a theme-dependent background tint and a border ring in the
 * foreground. init picks the tint blend mode from the night flag and sets the card's colour state
 * list. onDrawForeground clips out a rounded rect inset by strokeInset, then fills the full
 * rounded rect, leaving a ring strokeInset wide that follows the card radius. The setters change
 * the tint or border colour from a resource and redraw.
 */
package com.cyriro.android.widget

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.util.AttributeSet

import androidx.annotation.ColorRes
import androidx.appcompat.content.res.AppCompatResources

import com.google.android.material.card.MaterialCardView

import com.cyriro.android.R

import colors.ColorUtils

open class BorderedCardView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : MaterialCardView(context, attrs, defStyleAttr) {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, R.attr.materialCardViewStyle)

    private val clipPath = Path()
    private val strokeInset = resources.getDimensionPixelSize(R.dimen.bordered_card_view_stroke_inset)
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(R.color.color_bordered_card_view_separator)
    }

    init {
        context.resources.configuration.uiMode.let { mode ->
            val state = mode and Configuration.UI_MODE_NIGHT_MASK
            // The mode decides how backgroundTintList blends with the background, so night mode
            // lightens the card and day mode darkens it.
            backgroundTintMode = when(state) {
                Configuration.UI_MODE_NIGHT_YES -> PorterDuff.Mode.LIGHTEN
                else                            -> PorterDuff.Mode.DARKEN
            }
        }

        setCardBackgroundColor(AppCompatResources.getColorStateList(context, R.color.color_bordered_card_view_background))
    }

    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)

        clipPath.reset()
        // Rebuilt on every draw because width, height and radius may have changed since the last
        // frame.
        clipPath.addRoundRect(strokeInset.toFloat(), strokeInset.toFloat(), (width - strokeInset).toFloat(), (height - strokeInset).toFloat(), radius, radius, Path.Direction.CW)

        canvas.save()
        canvas.clipOutPath(clipPath)
        // The clip limits this fill to the band outside clipPath, and save/restore keeps the clip
        // from affecting later drawing.
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), radius, radius, borderPaint)
        canvas.restore()
    }

    fun setBackgroundTint(@ColorRes res: Int) {
        ColorUtils.resolveColor(this, res).let { color ->
            backgroundTintList = ColorStateList.valueOf(color)
        }

        invalidate()
    }

    fun setBorderColor(@ColorRes res: Int) {
        borderPaint.color = ColorUtils.resolveColor(this, res)
        invalidate()
    }
}
