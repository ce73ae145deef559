/*
 * Implements dispatch and reducer replacement as one function class over the store's shared Ref
 * cells. Dispatch runs the reducer under the dispatching flag, stores the new state, then promotes
 * the next listener list and calls each listener. Replacement stores the new reducer and
 * dispatches REPLACE through the same path.
 */
package redux

import kotlin.jvm.internal.Ref

/**
 * The store's dispatch (built with the dispatching flag first) and its reducer replacement (built
 * with the reducer cell first); both share the store's cells.
 */
class StoreFunction private constructor(
    private val replacesReducer: Boolean,
    private val isDispatching: Ref.BooleanRef,
    private val currentState: Ref.ObjectRef<Any?>,
    private val currentReducer: Ref.ObjectRef<Any?>,
    private val currentListeners: Ref.ObjectRef<Any?>,
    private val nextListeners: Ref.ObjectRef<Any?>,
) : (Any) -> Any? {

    /**
     * Dispatch form: the BooleanRef comes first, and this order alone picks it.
     */
    constructor(
        isDispatching: Ref.BooleanRef,
        currentState: Ref.ObjectRef<Any?>,
        currentReducer: Ref.ObjectRef<Any?>,
        currentListeners: Ref.ObjectRef<Any?>,
        nextListeners: Ref.ObjectRef<Any?>,
    ) : this(false, isDispatching, currentState, currentReducer, currentListeners, nextListeners)

    /**
     * Replacer form: the reducer cell comes first.
     */
    constructor(
        currentReducer: Ref.ObjectRef<Any?>,
        isDispatching: Ref.BooleanRef,
        currentState: Ref.ObjectRef<Any?>,
        currentListeners: Ref.ObjectRef<Any?>,
        nextListeners: Ref.ObjectRef<Any?>,
    ) : this(true, isDispatching, currentState, currentReducer, currentListeners, nextListeners)

    override fun invoke(argument: Any): Any? {
        if (replacesReducer) {
            // The new reducer takes effect at once. REPLACE then recomputes the state with it,
            // listeners run, and REPLACE is returned.
            currentReducer.element = argument
            return dispatch(ActionTypes.REPLACE)
        }
        return dispatch(argument)
    }

    @Suppress("UNCHECKED_CAST")
    private fun dispatch(action: Any): Any {
        // Refuses a dispatch from inside a reducer. The flag is true only while the reducer runs.
        check(!isDispatching.element) { "Reducers may not dispatch actions." }
        try {
            isDispatching.element = true
            currentState.element = (currentReducer.element as (Any?, Any?) -> Any?)(currentState.element, action)
        } finally {
            // Cleared even if the reducer throws. The state is then left unchanged, and the
            // exception propagates before any listener runs.
            isDispatching.element = false
        }
        // Listeners added or removed during this round take effect from the next dispatch on.
        val listeners = nextListeners.element as List<() -> Any?>
        // Making current and next the same list marks it shared, so the next subscribe copies it
        // before adding.
        currentListeners.element = listeners
        listeners.forEach { it() }
        return action
    }
}

/** The actions the store dispatches itself. */
object ActionTypes {
    /**
     * Fresh objects, equal only to themselves, so no user action can match them.
     */
    val INIT = Any()
    val REPLACE = Any()
}
