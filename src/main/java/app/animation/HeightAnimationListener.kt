/*
 * An animator listener that, for kind 5, sets a card content's layout height on every frame and
 * hides the content once the height reaches 0.
 */
package app.animation

import android.animation.ValueAnimator
import android.view.View
import androidx.core.view.updateLayoutParams
import android.view.ViewGroup
import app.binding.CalendarFormBinding

/**
 * Applies an animated height; [kind] selects to what: 5 is a study reminder card's content, shown
 * while its height is above 0 and gone once it has collapsed to 0.
 */
class HeightAnimationListener(
    private val kind: Int,
    private val target: Any,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Any kind other than 5 does nothing.
        when (kind) {
            5 -> {
                val content = (target as CalendarFormBinding).contentLayout
                // The cast needs an int animator such as ValueAnimator.ofInt; a float value
                // throws.
                val height = animation.animatedValue as Int
                content.updateLayoutParams<ViewGroup.LayoutParams> { this.height = height }
                // GONE at 0 takes the collapsed view out of layout, while any height from 1 up
                // shows it.
                content.visibility = if (height > 0) View.VISIBLE else View.GONE
            }
        }
    }
}
