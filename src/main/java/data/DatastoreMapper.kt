/*
 * Every incoming state, whatever its value, maps to a new refreshUserState Single on the same
 * datastore.
 */
package data

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function

/**
 * Maps a state of the [datastore] to a request on it. Kind 3 (the launch screen's refresh, the
 * only kind in use) refreshes the user's state for the selected exam.
 */
class DatastoreMapper(val datastore: Datastore, val kind: Int) : Function<Any, Single<Unit>> {
    /**
     * The state argument is never read.
     */
    override fun apply(state: Any): Single<Unit> = datastore.refreshUserState()
}
