/*
 * Returns the store's current state through a shared cell, refusing reads while the reducer runs.
 */
package redux

import kotlin.jvm.internal.Ref

/** Reads the store's current state; reading it from inside the reducer is refused. */
class StateGetter(
    private val isDispatching: Ref.BooleanRef,
    private val currentState: Ref.ObjectRef<Any?>,
) : () -> Any? {
    override fun invoke(): Any? {
        // StoreFunction sets this flag only while the reducer runs, so listeners that run
        // afterwards may read the state.
        check(!isDispatching.element) {
            "You may not call store.getState() while the reducer is executing."
        }
        return currentState.element
    }
}
