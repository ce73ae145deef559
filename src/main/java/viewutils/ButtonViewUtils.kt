/*
 * Shares view setters among widgets. Colour resources become ColorStateLists, AccessibleText fills
 * both the text and the content description, and lineCountFor measures wrapping before the view
 * draws.
 */
package viewutils

import android.content.res.ColorStateList
import android.widget.CompoundButton
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.content.res.AppCompatResources
import com.cyriro.android.util.AccessibleText

/**
 * Small setters shared by the widgets and the dialog buttons. Colour resources may be selectors,
 * so they are read as a [ColorStateList] and keep their per-state colours.
 */
object ButtonViewUtils {

    fun setTextColorRes(view: TextView, @ColorRes colorRes: Int) {
        view.setTextColor(AppCompatResources.getColorStateList(view.context, colorRes))
    }

    /** The same as [setTextColorRes]; the loading button names it so. */
    fun applyColorResource(view: TextView, @ColorRes colorRes: Int) = setTextColorRes(view, colorRes)

    /** Tints the button's background, which then follows the checked state of a selector. */
    fun setTintRes(button: CompoundButton, @ColorRes colorRes: Int) {
        button.backgroundTintList = AppCompatResources.getColorStateList(button.context, colorRes)
    }

    /** The same as [setAccessibleText]; the question grid names it so. */
    fun bindText(view: TextView, text: AccessibleText) = setAccessibleText(view, text)

    /** Shows the text and gives screen readers its description. */
    fun setAccessibleText(view: TextView, text: AccessibleText) {
        view.text = text.text
        view.contentDescription = text.contentDescription
    }

    /** How many lines [text] takes in [view] at its current width (1 before it is laid out). */
    fun lineCountFor(view: TextView, text: CharSequence): Int {
        // Width available for text, leaving out padding and compound drawables; for example, a 300
        // px view with 16 px on each side lays out in 268 px.
        val width = view.width - view.totalPaddingLeft - view.totalPaddingRight
        // An unmeasured view reports width 0, and padding wider than the view gives a negative
        // width; both cases return 1 rather than building an invalid layout.
        if (width <= 0) return 1
        // Builds a throwaway StaticLayout with the view's own paint, so the font and text size
        // match what the view would draw.
        return android.text.StaticLayout.Builder.obtain(text, 0, text.length, view.paint, width).build().lineCount
    }
}
