/*
 * Wraps a CompositeDisposable behind the Disposable interface. Following CompositeDisposable's
 * rules, `add` returns false and disposes the new subscription at once if the bag is already
 * disposed. Disposal is final, so a bag cannot be reused.
 */
package app.rx

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * The subscriptions of one binding, ended together by [dispose]. [kind] is the number callers
 * pass (0, a plain bag); it does not change what the bag does.
 */
class DisposableBag(val kind: Int) : Disposable {

    private val disposables = CompositeDisposable()

    fun add(disposable: Disposable): Boolean = disposables.add(disposable)

    override fun dispose() = disposables.dispose()

    override fun isDisposed(): Boolean = disposables.isDisposed
}
