/*
 * Ends a gauge animation by assigning target to completionState, so the final look doesn't depend
 * on the last frame's value. For kind 0, the opacity resets run after that assignment.
 */
package progress

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.cyriro.android.R
import com.cyriro.android.widget.LevelUpProgressWidget
import model.ProgressState

/**
 * Puts a Level-Up gauge in its [target] state when an animation ends, so it shows that state
 * exactly whatever the last frame was. Kind 0 ends the level-complete sequence, which faded views
 * in and out: their opacity is restored for the states to come.
 */
class ProgressAnimatorListener(
    private val widget: LevelUpProgressWidget,
    private val target: ProgressState,
    private val kind: Int,
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        widget.completionState = target
        if (kind == 0) {
            // An id the widget doesn't contain is skipped by the safe call, and the other views
            // are still reset.
            listOf(R.id.level_up_gauge, R.id.level_up_label, R.id.level_up_badge, R.id.level_up_icon)
                .forEach { widget.findViewById<View>(it)?.alpha = 1f }
        }
    }
}
