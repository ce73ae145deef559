/*
 * Turns the launch screen's subscription check into a Completable step of its load chain.
 */
package loader

import app.launch.AccountModel
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.functions.Function

/**
 * A load step of the launch screen on its [model]. Kind 17 (the only kind in use) checks the
 * store's subscription: an owned purchase is verified by the server, else the account's past
 * purchases are restored. Its outcome does not stop the launch checks that follow.
 */
class Loader(val kind: Int, val model: AccountModel) : Function<Unit, CompletableSource> {
    /**
     * The restore result is discarded and any error swallowed by onErrorComplete, so the step
     * always completes and the next launch check runs.
     */
    override fun apply(t: Unit): CompletableSource =
        model.billingClientWrapper.restore().ignoreElement().onErrorComplete()
}
