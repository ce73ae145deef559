/*
 * Routes spoken announcements through the given view's announceForAccessibility.
 */
package Q1

import android.view.View

/** Accessibility helpers for widgets. */
object HeaderViewHolder {

    /** Has the screen reader speak [text] now, for a change that moves no focus. */
    fun announce(view: View, text: String) {
        view.announceForAccessibility(text)
    }
}
