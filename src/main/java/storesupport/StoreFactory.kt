/*
 * Creates a Redux-style store. When an enhancer is given, it wraps the plain creator and builds
 * the store itself; otherwise a Store is assembled from mutable refs and sent ActionTypes.INIT
 * before it is returned.
 */
package storesupport

import kotlin.jvm.internal.Ref
import redux.ActionTypes
import redux.StoreCreator
import redux.Store
import redux.StoreInterface

/** Builds a store around a reducer and a first state. */
object StoreFactory {
    /** An enhancer is given the plain store creator ([StoreCreator]) and returns the one to use. */
    fun createStore(
        reducer: (Any?, Any?) -> Any?,
        preloadedState: Any?,
        enhancer: (((Any?, Any?, Any?) -> Any?) -> (Any?, Any?, Any?) -> Any?)?,
    ): StoreInterface {
        if (enhancer != null) {
            // Passing a null enhancer to the inner call stops the wrapping after one level.
            return enhancer(StoreCreator)(reducer, preloadedState, null) as StoreInterface
        }
        // The listener ref and the last ref start out holding the same list object.
        val listeners = Ref.ObjectRef<Any?>().apply { element = mutableListOf<() -> Any?>() }
        val store = Store(
            Ref.BooleanRef(),
            Ref.ObjectRef<Any?>().apply { element = preloadedState },
            Ref.ObjectRef<Any?>().apply { element = reducer },
            listeners,
            Ref.ObjectRef<Any?>().apply { element = listeners.element },
        )
        store.dispatcher(ActionTypes.INIT)
        return store
    }
}
