/*
 * Adds listeners with copy-on-write over the store's shared list cells, refusing any call made
 * while the reducer runs.
 */
package redux

import kotlin.jvm.internal.Ref

/** Adds a listener to the store's next listener list and gives back its unsubscribe function. */
class SubscribeFunction(
    private val isDispatching: Ref.BooleanRef,
    private val currentListeners: Ref.ObjectRef<Any?>,
    private val nextListeners: Ref.ObjectRef<Any?>,
) : (Any) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(listener: Any): Any? {
        check(!isDispatching.element) {
            "You may not call store.subscribe() while the reducer is executing."
        }
        // The subscription starts in the subscribed state and owns this flag.
        val subscribed = Ref.BooleanRef().apply { element = true }
        // When the cells share one list, a dispatch may be iterating it, so the list is copied
        // first. The listener joins the copy and is called from the next dispatch on.
        if (nextListeners.element === currentListeners.element) {
            nextListeners.element = (currentListeners.element as Collection<Any?>).toMutableList()
        }
        (nextListeners.element as MutableList<Any?>).add(listener)
        // The listener must be a no-argument function, or this cast fails.
        return StoreSubscription(subscribed, isDispatching, nextListeners, listener as () -> Any?, currentListeners)
    }
}
