/*
 * Forwards each emitted value to a fragment's render method, casting both the target and the
 * value.
 */
package app.ui

import app.ralsaro.RalsaRoViewState
import com.cyriro.android.settings.ralsaro.RalsaRoFragment
import io.reactivex.rxjava3.functions.Consumer

/** Hands a view state to the screen in [target]; the one kind named, 20, is the study reminders screen's. */
class RalsaRoRenderer(private val kind: Int, private val target: Any?) : Consumer<Any> {

    /**
     * Throws ClassCastException unless target is a RalsaRoFragment and value is a
     * RalsaRoViewState.
     */
    override fun accept(value: Any) {
        (target as RalsaRoFragment).render(value as RalsaRoViewState)
    }
}
