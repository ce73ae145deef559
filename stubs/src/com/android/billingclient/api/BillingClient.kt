// Stand-in for Play Billing's BillingClient (Play Billing is not served). It answers unpaid: it
// offers three subscription products, owns no purchase, and a purchase flow ends with no purchase.
// Only a test's own call to reportPurchase makes the next purchase flow (and the owned purchases)
// hold a purchase.
package com.android.billingclient.api

class BillingClient {
    private val owned = mutableListOf<Purchase>()
    private var pending: Purchase? = null

    /**
     * Always true in this stub, where the real BillingClient is ready only after startConnection
     * has connected.
     */
    fun isReady(): Boolean = true

    fun queryProductDetails(): List<ProductDetails> = listOf(
        product("pro_monthly", "Monthly", "$9.99", 9_990_000L, "P1M"),
        product("pro_quarterly", "Quarterly", "$24.99", 24_990_000L, "P3M"),
        product("pro_yearly", "Yearly", "$59.99", 59_990_000L, "P1Y"),
    )

    fun queryPurchases(): List<Purchase> = owned.toList()

    /** The purchase the store reports for this flow, or null when none is made. */
    fun launchBillingFlow(product: ProductDetails): Purchase? {
        val purchase = pending ?: return null
        pending = null
        owned += purchase
        return purchase
    }

    /** For tests only: the store reports [purchase] at the next purchase flow. */
    fun reportPurchase(purchase: Purchase) {
        pending = purchase
    }

    private fun product(id: String, name: String, price: String, micros: Long, period: String) =
        ProductDetails(
            id,
            name,
            listOf(
                ProductDetails.SubscriptionOfferDetails(
                    "$id-offer",
                    ProductDetails.PricingPhases(listOf(ProductDetails.PricingPhase(price, micros, "USD", period))),
                )
            ),
        )
}
