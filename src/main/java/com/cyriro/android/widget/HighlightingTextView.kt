/*
 * Paints rounded boxes behind the characters the current Highlighter matches, then lets
 * AppCompatTextView draw the text over them. Assigning highlighter does not invalidate, so new
 * matches appear only from the next draw.
 */
package com.cyriro.android.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import colors.ColorUtils
import highlight.Highlighter

class HighlightingTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs, 0) {

  private val horizontalPadding = context.resources.getDimensionPixelSize(2131166151).toFloat()
  private val cornerRadius = context.resources.getDimensionPixelSize(2131166150).toFloat()
  private val highlightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    color = ColorUtils.resolveColor(this@HighlightingTextView, 2131100798)
  }
  private val highlightPath = Path()

  var highlighter = Highlighter("", 0)

  override fun onDraw(canvas: Canvas) {
    canvas.save()
    // Ranges are flattened into single indices, so a three-character match gives three separate
    // boxes.
    val matches = Highlighter.match(highlighter, text).flatMap { it.range }
    val indices = matches.iterator()
    while (indices.hasNext()) {
      val index = (indices.next() as Number).toInt()
      val w = paint.measureText(this.text, index, index + 1)
      val line = layout.getLineForOffset(index)
      // This is the character's leading edge in view coordinates, shifted left by the padding. For
      // example, edge 40, paddingStart 8 and padding 4 give left 44 and width w + 8.
      val l = paddingStart + layout.getPrimaryHorizontal(index) - horizontalPadding
      val t = paddingTop + layout.getLineTop(line)
      val b = paddingTop + layout.getLineBottom(line)
      highlightPath.reset()
      highlightPath.addRoundRect(
        l, t.toFloat(),
        l + w + (2 * horizontalPadding), b.toFloat(),
        cornerRadius, cornerRadius,
        Path.Direction.CW
      )
      canvas.drawPath(highlightPath, highlightPaint)
      // Clipping out each drawn box stops later, overlapping boxes from painting the shared area
      // twice.
      canvas.clipOutPath(highlightPath)
    }
    // Restoring removes those clips before super.onDraw, so the text is also drawn over the
    // highlighted areas.
    canvas.restore()
    super.onDraw(canvas)
  }
}
