package app.util

import app.rx.bindTo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable

/** Delivers the result on the main thread; clearing [disposables] ends the subscription. */
fun <T : Any> Single<T>.applyScheduler(disposables: CompositeDisposable): Single<T> =
    observeOn(AndroidSchedulers.mainThread()).bindTo(disposables)
