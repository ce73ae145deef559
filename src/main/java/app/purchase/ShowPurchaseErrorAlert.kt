/*
 * A UiEffect carrying the PurchaseErrorKind that an error alert is to show.
 */
package app.purchase

import app.common.PurchaseErrorKind

data class ShowPurchaseErrorAlert(val purchaseError: PurchaseErrorKind) : UiEffect()
