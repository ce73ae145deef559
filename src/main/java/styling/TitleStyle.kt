/*
 * Exposes the accessibility heading flag as a TextView extension.
 */
package styling

import android.widget.TextView
import androidx.core.view.ViewCompat

/** Marks [this] as a heading, so screen readers announce it as the title of what it heads. */
fun TextView.markAsHeading() {
    ViewCompat.setAccessibilityHeading(this, true)
}
