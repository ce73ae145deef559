/*
 * Adapts the untyped three-argument creator signature to StoreFactory.createStore.
 */
package redux

import storesupport.StoreFactory

object StoreCreator : (Any?, Any?, Any?) -> Any? {
    /**
     * extra is ignored, and null is always passed as the third createStore argument.
     */
    override fun invoke(reducer: Any?, state: Any?, extra: Any?): Any? {
        // The reducer must be a two-argument function; anything else fails the cast at runtime.
        return StoreFactory.createStore(reducer as (Any?, Any?) -> Any?, state, null)
    }
}
