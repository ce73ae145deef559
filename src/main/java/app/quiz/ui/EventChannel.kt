/*
 * Wraps a PublishSubject, so posting and subscribing share one stream. Values posted with no
 * subscriber are lost, and a late subscriber sees only later values.
 */
package app.quiz.ui

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.subjects.PublishSubject

/** A relay: what is accepted goes to the current subscribers; it never completes or fails. */
class EventChannel : Observable<Any>(), Consumer<Any> {
    private val subject = PublishSubject.create<Any>()

    override fun accept(value: Any) = subject.onNext(value)

    fun post(value: Any) = accept(value)

    override fun subscribeActual(observer: Observer<in Any>) = subject.subscribe(observer)
}
