/*
 * Exposes the root and single child of two layouts; titleText casts secondary, so it suits kind 15
 * and can throw on kind 13.
 */
package app.dispatch6

import android.view.View
import android.widget.TextView

/**
 * One holder for small layouts made of a root ([primary]) and one view ([secondary]); [kind] says
 * which: 13, the question list's referral row (its button); 15, the question search's empty state
 * (its title).
 */
class SingleViewBinding(val primary: View, val kind: Int, val secondary: View) {
    val root: View get() = primary

    // kind 15: search empty state
    val titleText: TextView get() = secondary as TextView
}
