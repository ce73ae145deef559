/*
 * Subscribes to the source at construction and keeps each emission in value; changes re-exposes
 * the source, and dispose ends the tracking.
 */
package app.state

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

/** The latest value of a stream (the initial one until it emits), readable at any time. */
class StateValue(source: Observable<out Any>, initial: Any) {
    @Volatile
    var value: Any = initial
        private set

    val changes: Observable<Any> = source.map { it as Any }

    private val subscription: Disposable = source.subscribe { value = it }

    fun dispose() = subscription.dispose()
}
