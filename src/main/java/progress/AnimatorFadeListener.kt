/*
 * At the start of a fade, sets the chosen view's alpha to 0 before making it visible, so it never
 * appears at full opacity first. A view the widget doesn't contain is skipped.
 */
package progress

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.cyriro.android.R
import com.cyriro.android.widget.LevelUpProgressWidget

/**
 * Shows a view of a Level-Up gauge, still transparent, when its fade-in starts: kind 0 the
 * completion badge, any other kind its check mark.
 */
class AnimatorFadeListener(private val widget: LevelUpProgressWidget, private val kind: Int) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        val view = widget.findViewById<View>(if (kind == 0) R.id.level_up_badge else R.id.level_up_icon)
        view?.alpha = 0f
        view?.visibility = View.VISIBLE
    }
}
