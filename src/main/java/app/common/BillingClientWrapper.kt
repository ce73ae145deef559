/*
 * Wraps the Play Billing client and the user datastore in RxJava streams. purchase and restore
 * both pass owned purchases to verify, which sends the receipt to the server through
 * subscribeWithGoogleReceipt and turns a server failure into a ValidationError value rather than
 * an error signal.
 */
package app.common

import app.account.UserDatastore
import app.purchase.PurchaseError
import app.purchase.PurchaseEvent
import app.purchase.ValidationError
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * The store's products, purchases and restores, each purchase verified by the server: a purchase
 * the server accepts unlocks, one it refuses ends in a validation error carrying the purchase.
 */
class BillingClientWrapper(
    private val billingClient: BillingClient,
    private val datastore: UserDatastore,
) {
    val isReady: Boolean get() = billingClient.isReady()

    /** The subscription products the store offers. */
    fun products(): Single<List<ProductDetails>> = Single.fromCallable { billingClient.queryProductDetails() }

    /** Purchasing, then the store's answer: verified by the server, or failed with no purchase. */
    fun purchase(product: ProductDetails): Observable<PurchaseEvent> {
        // Without a ready client the stream is one error event: Purchasing is not emitted and no
        // billing flow starts.
        if (!isReady) return Observable.just(PurchaseError(PurchaseErrorKind.BILLING_UNAVAILABLE))
        // Purchasing is emitted first and the deferred part runs only after it, so
        // launchBillingFlow is called once per subscription, not when purchase() is called.
        return Observable.just<PurchaseEvent>(PurchaseEvent.Purchasing).concatWith(
            Single.defer {
                val purchase = billingClient.launchBillingFlow(product)
                if (purchase == null) Single.just(PurchaseError(PurchaseErrorKind.NO_PURCHASE)) else verify(purchase)
            }
        )
    }

    /** The server's answer for [purchase]: unlocked, or a validation error. */
    fun verify(purchase: Purchase): Single<PurchaseEvent> =
        datastore.subscribeWithGoogleReceipt(purchase)
            .map<PurchaseEvent> { PurchaseEvent.Unlocked }
            .onErrorReturn { ValidationError(purchase) }

    /**
     * The store's owned purchases are verified again; with none, the server restores the
     * account's past purchases. Unlocked when access follows, else nothing to restore.
     */
    fun restore(): Single<PurchaseEvent> = Single.defer {
        // Inside Single.defer, so owned purchases are queried anew on each subscription.
        val owned = billingClient.queryPurchases()
        if (owned.isNotEmpty()) {
            // Only the last owned purchase is sent for verification.
            verify(owned.last())
        } else {
            // hasAccess is checked only after restorePurchases has succeeded.
            datastore.restorePurchases().map<PurchaseEvent> {
                if (datastore.hasAccess()) PurchaseEvent.Unlocked else PurchaseError(PurchaseErrorKind.NOTHING_TO_RESTORE)
            }
        }
    }
}
