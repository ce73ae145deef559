/*
 * Small Single helpers: one shared Single of Unit, and operators that register each subscription
 * in a CompositeDisposable so that clearing it cancels the work.
 */
package app.rx

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable

@JvmField
val UNIT_SINGLE: Single<Unit> = Single.just(Unit)

/** Each subscription joins the disposables, so clearing them ends it. */
fun <T : Any> Single<T>.bindTo(disposables: CompositeDisposable): Single<T> = doOnSubscribe { disposables.add(it) }

/** Runs once, on the first subscription; later subscribers get the same result. */
fun <T : Any> Single<T>.cachedIn(disposables: CompositeDisposable): Single<T> = bindTo(disposables).cache()
