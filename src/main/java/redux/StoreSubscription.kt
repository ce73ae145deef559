/*
 * One callable that does one of two jobs, chosen by the constructor used. The first constructor's
 * object unsubscribes a listener from a store, and the second's registers a callback with a
 * HandlerHost. Both constructors put their arguments into the same loosely typed fields, and
 * invoke casts them back according to id. The unsubscribe path edits shared references to the
 * subscribed flag, the dispatching flag and the listener lists, so whoever holds the same
 * references sees its changes.
 */
package redux

import handlers.HandlerHost
import handlers.HandlerOptions
import java.io.Serializable
import keys.HandlerKey
import kotlin.jvm.internal.Ref

class StoreSubscription : () -> Any? {
    /**
     * Picks the branch in invoke: 0 for unsubscribe, 1 for registration with a handler host.
     */
    private val id: Int
    /**
     * These fields hold different kinds of values depending on id, so a mismatched id and contents
     * would only fail with ClassCastException when invoked.
     */
    private val condition: Any?
    private val isDispatching: Any?
    private val nextListeners: Serializable?
    private val listener: () -> Any?
    private val currentListeners: Serializable?

    constructor(
        condition: Ref.BooleanRef,
        isDispatching: Ref.BooleanRef,
        nextListeners: Ref.ObjectRef<Any?>,
        listener: () -> Any?,
        currentListeners: Ref.ObjectRef<Any?>
    ) {
        this.id = 0
        this.condition = condition
        this.isDispatching = isDispatching
        this.nextListeners = nextListeners
        this.listener = listener
        this.currentListeners = currentListeners
    }

    constructor(
        host: HandlerHost,
        listener: () -> Any?,
        options: HandlerOptions,
        name: String,
        key: HandlerKey
    ) {
        this.id = 1
        this.condition = host
        this.listener = listener
        this.isDispatching = options
        this.nextListeners = name
        this.currentListeners = key
    }

    override fun invoke(): Any? {
        when (this.id) {
            0 -> {
                val subscribed = condition as Ref.BooleanRef
                // A repeated call returns here without effect, because the flag was already
                // cleared by the first call.
                if (!subscribed.element) return Unit
                if ((isDispatching as Ref.BooleanRef).element) {
                    throw IllegalStateException("You may not unsubscribe from a store listener while the reducer\nis executing. See \nhttps://www.reduxkotlin.org/api/store#subscribelistener-storesubscriber\nfor more details.")
                }
                // Cleared before the list is edited, so any later call stops at the early return
                // above.
                subscribed.element = false
                val source = currentListeners as Ref.ObjectRef<Any?>
                val target = nextListeners as Ref.ObjectRef<Any?>
                // copy before the first change so the shared list stays untouched
                if (target.element === source.element) {
                    // Example: if both references point to list [a, b] and a is removed, next
                    // becomes a new list [b] while current still holds [a, b].
                    target.element = (source.element as Collection<Any?>).toMutableList()
                }
                // indexOf finds only the first matching entry, so a listener added twice stays
                // subscribed once.
                val index = (target.element as MutableList<Any?>).indexOf(listener)
                (target.element as MutableList<Any?>).removeAt(index)
                return Unit
            }
            else -> {
                val callback = listener
                // The stored name and key are passed to the host unchanged; this branch keeps no
                // state of its own.
                val options = isDispatching as HandlerOptions
                (condition as HandlerHost).register(callback, options, nextListeners as String, currentListeners as HandlerKey)
                return Unit
            }
        }
    }
}
