/*
 * A per-frame listener that reads the animated value by kind. It is either an Int percent copied
 * into the current ScorePercent, or a Float alpha applied to one or two gauge views.
 */
package progress

import android.animation.ValueAnimator
import android.view.View
import com.cyriro.android.R
import com.cyriro.android.widget.LevelUpProgressWidget

/**
 * Moves a Level-Up gauge with an animator. Kinds 0 and 1 carry the score (an Int) into the shown
 * [ScorePercent]; kind 2 fades the gauge and its label out (1 to 0) as the level completes;
 * kinds 3 and 4 fade the completion badge and then its check mark in (0 to 1).
 */
class ProgressUpdateListener(private val widget: LevelUpProgressWidget, private val kind: Int) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0, 1 -> {
                val shown = widget.completionState
                // The percent moves only while the widget shows a ScorePercent. Under any other
                // state, such as PerfectProgress, the frame is ignored.
                if (shown is ScorePercent) {
                    widget.completionState = shown.copy(percent = animation.animatedValue as Int)
                }
            }
            2 -> {
                val alpha = animation.animatedValue as Float
                widget.findViewById<View>(R.id.level_up_gauge)?.alpha = alpha
                widget.findViewById<View>(R.id.level_up_label)?.alpha = alpha
            }
            // Every kind outside 0 to 3 drives the check mark's alpha.
            3 -> widget.findViewById<View>(R.id.level_up_badge)?.alpha = animation.animatedValue as Float
            else -> widget.findViewById<View>(R.id.level_up_icon)?.alpha = animation.animatedValue as Float
        }
    }
}
