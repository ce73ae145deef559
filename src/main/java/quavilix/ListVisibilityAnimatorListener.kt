/*
 * Shows one of the dialog's panels when an animation starts and hides one when it ends, with mode
 * choosing which. At start, mode 1 reveals the version list, mode 2 reveals the empty state, and
 * any mode outside 0 to 4 reveals the exam list. At end, mode 0 hides the exam list, mode 3 hides
 * the empty state and mode 4 hides the version list. Modes 0 and 4 then move accessibility focus
 * to the first row of the other list.
 */
package quavilix

import android.animation.Animator
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.children
import app.binding.ConstraintButtonsBinding

class ListVisibilityAnimatorListener(
    val binding: ConstraintButtonsBinding,
    val mode: Int
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        // Modes 0, 3 and 4 leave visibility alone here, because they only act when the animation
        // ends.
        when (mode) {
            0 -> Unit
            1 -> binding.versionList.visibility = View.VISIBLE
            2 -> binding.emptyState.root.visibility = View.VISIBLE
            3, 4 -> Unit
            else -> binding.examList.visibility = View.VISIBLE
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        // Modes 1, 2 and any mode above 4 do nothing at the end, so the view they revealed stays
        // visible.
        when (mode) {
            0 -> {
                binding.examList.visibility = View.GONE
                // Move accessibility focus to the first row of the list that stays visible
                binding.versionList.children.firstOrNull()?.let {
                    // If that list has no rows yet, firstOrNull returns null and focus does not
                    // move.
                    ViewCompat.performAccessibilityAction(
                        it,
                        AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS,
                        null
                    )
                }
            }
            3 -> binding.emptyState.root.visibility = View.GONE
            4 -> {
                binding.versionList.visibility = View.GONE
                // Move accessibility focus to the first row of the list that stays visible
                binding.examList.children.firstOrNull()?.let {
                    ViewCompat.performAccessibilityAction(
                        it,
                        AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS,
                        null
                    )
                }
            }
        }
    }

    /**
     * This is empty, but a cancelled Animator still calls onAnimationEnd, so the end-time changes
     * run anyway.
     */
    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
