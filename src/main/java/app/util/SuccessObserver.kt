/*
 * An observer that acts only on success and ignores both subscription and errors.
 */
package app.util

import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

/**
 * Hands a success to [onSuccess]. An error ends here: the chain reports its own errors before
 * they reach this observer, so it is not raised again.
 */
class SuccessObserver<T : Any>(private val onSuccess: Consumer<in T>) : SingleObserver<T> {

    /**
     * The Disposable is not kept, so this observer cannot cancel its own subscription.
     */
    override fun onSubscribe(d: Disposable) = Unit

    override fun onSuccess(t: T) = onSuccess.accept(t)

    override fun onError(e: Throwable) = Unit
}
