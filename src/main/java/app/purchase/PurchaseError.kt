/*
 * A PurchaseEvent carrying one PurchaseErrorKind; data class equality compares that kind.
 */
package app.purchase

import app.common.PurchaseErrorKind

data class PurchaseError(val purchaseError: PurchaseErrorKind) : PurchaseEvent()
