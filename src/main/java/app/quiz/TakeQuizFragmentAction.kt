/*
 * A no-argument function on TakeQuizFragment whose kind picks which fragment stream gets a value
 * through j. Kind 0 sends NavigationAction.CLOSE to overlayStates and 1 sends ReloadAction to
 * viewStates. Kinds 2 and 3 send Hb.A_2.a to the primary and secondary click streams, and any
 * other kind sends it to the dismiss click stream. Every branch returns Hb.A_2.a.
 */
package app.quiz

import com.cyriro.android.takequiz.TakeQuizFragment

class TakeQuizFragmentAction(private val fragment: TakeQuizFragment, private val kind: Int) : Ub.a_2<Any> {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                fragment.overlayStates.j(NavigationAction.CLOSE)
                return Hb.A_2.a
            }
            1 -> {
                fragment.viewStates.j(ReloadAction)
                return Hb.A_2.a
            }
            2 -> {
                val unit = Hb.A_2.a
                fragment.primaryActionClicks.j(unit)
                return unit
            }
            3 -> {
                val unit = Hb.A_2.a
                fragment.secondaryActionClicks.j(unit)
                return unit
            }
            else -> {
                val unit = Hb.A_2.a
                fragment.dismissActionClicks.j(unit)
                return unit
            }
        }
    }
}
