/*
 * Drives StoreFactory stores through their function-valued members. dispatcher returns the
 * dispatched action, not the new state: dispatching 5 on state 1 returns 5 while the state becomes
 * 6. subscriber returns an unsubscribe function, reducerReplacer swaps the reducer, and an
 * enhancer wraps the store creator.
 */
package redux

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import storesupport.StoreFactory

/** The store: dispatch folds actions into the state, listeners hear each dispatch until unsubscribed. */
class StoreTest {

    /**
     * The state must be an Int; an action that is not an Int adds 0.
     */
    private val sum: (Any?, Any?) -> Any? = { state, action -> (state as Int) + ((action as? Int) ?: 0) }

    @Test
    fun dispatchFoldsActionsAndTellsListenersUntilUnsubscribed() {
        val store = StoreFactory.createStore(sum, 1, null)
        var heard = 0
        // subscriber is typed to return Any?, so its unsubscribe function is cast before use.
        val unsubscribe = store.subscriber({ heard++ }) as () -> Any?

        assertEquals(5, store.dispatcher(5))
        store.dispatcher(4)
        // 1 + 5 + 4 = 10, with the listener run once per dispatch.
        assertEquals(10, store.state)
        assertEquals(2, heard)

        unsubscribe()
        // A second unsubscribe changes nothing.
        unsubscribe()
        store.dispatcher(1)
        // 10 + 1 = 11: dispatch still works, but the removed listener no longer runs.
        assertEquals(11, store.state)
        assertEquals(2, heard)
    }

    @Test
    fun reducerIsReplacedAndStoreCanBeEnhanced() {
        var created: StoreInterface? = null
        val store = StoreFactory.createStore(sum, 2, { creator ->
            { reducer, state, extra -> (creator(reducer, state, extra) as StoreInterface).also { created = it } }
        })
        assertSame(created, store)
        store.reducerReplacer({ state: Any?, action: Any? -> (state as Int) * ((action as? Int) ?: 1) })
        store.dispatcher(3)
        // The replaced reducer gives 2 * 3 = 6, where the sum would give 5.
        assertEquals(6, store.stateGetter())
    }

    @Test(expected = IllegalStateException::class)
    fun reducersMayNotDispatch() {
        lateinit var store: StoreInterface
        // lateinit lets the reducer refer to its own store; "inner" makes it dispatch while
        // reducing, which must throw.
        store = StoreFactory.createStore({ state, action -> if (action == "inner") store.dispatcher(1); state }, 0, null)
        store.dispatcher("inner")
    }
}
