/*
 * Names the store's parts as function-typed members, so each one can be passed around on its own.
 */
package redux

/** A store's four functions: read the state, dispatch an action, subscribe a listener, replace the reducer. */
interface StoreInterface {
    val stateGetter: () -> Any?
    var dispatcher: (Any) -> Any?
    val subscriber: (Any) -> Any?
    val reducerReplacer: (Any) -> Any?
    val state: Any?
}
