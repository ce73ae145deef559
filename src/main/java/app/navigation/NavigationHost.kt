/*
 * Wraps a stream and its starting value into a StateValue.
 */
package app.navigation

import app.state.StateValue
import io.reactivex.rxjava3.core.Observable

object NavigationHost {
    @JvmStatic
    fun <T : Any> toState(source: Observable<T>, initial: T): StateValue = StateValue(source, initial)
}
