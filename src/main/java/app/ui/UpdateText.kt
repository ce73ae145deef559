/*
 * Sets a text view's text only when its characters differ.
 */
package app.ui

import android.widget.TextView

/** Shows [text], leaving the view alone when it already shows the same text. */
fun TextView.updateText(text: CharSequence?) {
    // The values are compared as strings, so a change to spans alone is skipped.
    if (this.text?.toString() != text?.toString()) {
        this.text = text
    }
}
