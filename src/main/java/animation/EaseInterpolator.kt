/*
 * Maps animation progress through the curve that kind picks.
 */
package animation

import android.animation.TimeInterpolator
import kotlin.math.cos
import kotlin.math.PI

/**
 * The easing curves of the app's animations; [kind] picks one. Kind 1 eases in and out: slow at
 * both ends, fastest in the middle.
 */
class EaseInterpolator(private val kind: Int) : TimeInterpolator {

    override fun getInterpolation(input: Float): Float = when (kind) {
        // Kind 1 computes (1 − cos(πt))/2, so 0.25 gives about 0.146 and 0.5 gives 0.5. Other
        // kinds return progress unchanged.
        1 -> ((1 - cos(input * PI)) / 2).toFloat()
        else -> input
    }
}
