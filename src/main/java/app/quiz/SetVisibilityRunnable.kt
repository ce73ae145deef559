/*
 * A Runnable that makes the given FrameLayout VISIBLE when kind is 0 and GONE for any other kind.
 */
package app.quiz

import android.view.View
import android.widget.FrameLayout

class SetVisibilityRunnable(private val layout: FrameLayout, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> layout.visibility = View.VISIBLE
            else -> layout.visibility = View.GONE
        }
    }
}
