/*
 * A PurchaseEvent carrying one Subscription; as a data class it compares by value.
 */
package app.purchase

import com.cyriro.android.api.common.Subscription

data class AcknowledgingPurchase(val subscription: Subscription) : PurchaseEvent()
