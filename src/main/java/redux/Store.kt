/*
 * Builds a store's functions from one shared set of mutable references for the dispatching flag,
 * state, reducer and the current and next listener lists. The getter, dispatcher, subscriber and
 * reducer replacer each hold those same references, so each one sees the changes the others make.
 */
package redux

import kotlin.jvm.internal.Ref

class Store(
    isDispatching: Ref.BooleanRef,
    currentState: Ref.ObjectRef<Any?>,
    currentReducer: Ref.ObjectRef<Any?>,
    currentListeners: Ref.ObjectRef<Any?>,
    nextListeners: Ref.ObjectRef<Any?>
) : StoreInterface {

    override val stateGetter: () -> Any? =
        StateGetter(isDispatching, currentState)

    /**
     * Declared var so the dispatch function can be swapped after construction; the other functions
     * keep their own references regardless.
     */
    override var dispatcher: (Any) -> Any? =
        StoreFunction(isDispatching, currentState, currentReducer, currentListeners, nextListeners)

    override val subscriber: (Any) -> Any? =
        SubscribeFunction(isDispatching, currentListeners, nextListeners)

    /**
     * Built from the same StoreFunction class as dispatcher, but with currentReducer passed first
     * instead of isDispatching.
     */
    override val reducerReplacer: (Any) -> Any? =
        StoreFunction(currentReducer, isDispatching, currentState, currentListeners, nextListeners)

    /**
     * Calls stateGetter on each read instead of caching, so it reflects the latest shared state.
     */
    override val state: Any?
        get() = stateGetter.invoke()
}
