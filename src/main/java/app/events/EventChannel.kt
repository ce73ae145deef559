/*
 * A hot event stream backed by a PublishSubject: the four posting methods all push the value to
 * current subscribers, and subscribing attaches the observer straight to the subject.
 */
package app.events

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * A stream that views and sheets post events to; each subscriber gets the events posted after it
 * subscribed.
 */
class EventChannel<T : Any> : Observable<T>() {
    /**
     * Nothing is replayed, so a value posted while no one is subscribed is lost.
     */
    private val subject = PublishSubject.create<T>()

    fun accept(value: T) = subject.onNext(value)

    fun post(value: T) = subject.onNext(value)

    fun emit(value: T) = subject.onNext(value)
    fun send(value: T) = subject.onNext(value)

    override fun subscribeActual(observer: Observer<in T>) = subject.subscribe(observer)
}
