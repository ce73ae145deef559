package rxutil

import app.rx.bindTo as bindSingle
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable

/** [single], whose subscription is added to [disposables] so that clearing them cancels it. */
fun <T : Any> bindTo(single: Single<T>, disposables: CompositeDisposable): Single<T> = single.bindSingle(disposables)
