/*
 * A PurchaseEvent carrying a billing library Purchase, compared by value.
 */
package app.purchase

import com.android.billingclient.api.Purchase

data class ValidationError(val purchase: Purchase) : PurchaseEvent()
