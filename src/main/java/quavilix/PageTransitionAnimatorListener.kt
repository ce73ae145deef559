/*
 * Shows or hides the list that matches the current page of the captured state around an animation.
 * A nonzero mode makes that list visible when the animation starts. Mode 0 hides it when the
 * animation ends and then marks the empty-state title as a heading. Pages other than the two lists
 * leave visibility untouched.
 */
package quavilix

import android.animation.Animator
import android.view.View
import app.binding.ConstraintButtonsBinding
import styling.markAsHeading

class PageTransitionAnimatorListener(
    val state: SwitchExamViewState,
    val binding: ConstraintButtonsBinding,
    val mode: Int
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        if (mode != 0) {
            // The page is read from the state passed at construction, not from any later state.
            when (state.currentPage) {
                QuaviLixMode.LIST_EXAMS -> binding.examList.visibility = View.VISIBLE
                QuaviLixMode.LIST_VERSIONS -> binding.versionList.visibility = View.VISIBLE
                else -> Unit
            }
        } else {
            Unit
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        if (mode == 0) {
            when (state.currentPage) {
                QuaviLixMode.LIST_EXAMS -> binding.examList.visibility = View.GONE
                QuaviLixMode.LIST_VERSIONS -> binding.versionList.visibility = View.GONE
                else -> Unit
            }

            // In mode 0 this runs for every page, even when no list was hidden.
            binding.emptyState.title.markAsHeading()
        } else {
            Unit
        }
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
