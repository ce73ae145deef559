/*
 * Names the purchase flow's states under one sealed type: each data-free state is one shared
 * object, and the aliases let callers spell the data-carrying states as nested names.
 */
package app.purchase

/**
 * Where a purchase or restore stands. The events that carry data are the top-level classes of
 * this package, also reachable under the nested names the view model uses.
 */
sealed class PurchaseEvent {
    object Idle : PurchaseEvent()
    object Purchasing : PurchaseEvent()
    object AcknowledgingUpdate : PurchaseEvent()
    object RestoredPastSubscription : PurchaseEvent()
    object Unlocked : PurchaseEvent()

    typealias AcknowledgingPurchase = app.purchase.AcknowledgingPurchase
    typealias PurchaseFailed = PurchaseError
    typealias ValidationError = app.purchase.ValidationError
}
