/*
 * Helpers for settings text: a caption with separate spoken wording, and a link word added after
 * existing text.
 */
package app.viewutils

import android.text.SpannableStringBuilder
import android.text.style.UnderlineSpan
import android.widget.TextView
import androidx.core.text.inSpans
import com.cyriro.android.util.AccessibleText
import viewutils.ButtonViewUtils

/** Shows a caption and gives screen readers its own wording of it. */
fun TextView.applyCaption(caption: AccessibleText) = ButtonViewUtils.setAccessibleText(this, caption)

/** Appends [linkText], underlined, after the text already shown; null or empty leaves it as is. */
fun TextView.applyLinkText(linkText: CharSequence?) {
    if (linkText.isNullOrEmpty()) return
    // Copies the current text with its spans, adds a space, then the underlined link, so calling
    // this twice appends the link twice.
    text = SpannableStringBuilder(text).append(' ').inSpans(UnderlineSpan()) { append(linkText) }
}
