// Stand-in for Play Billing's ProductDetails (Play Billing is not served): a subscription product
// with its offers' pricing phases, only the members the app reads.
package com.android.billingclient.api

class ProductDetails(
    val productId: String,
    val name: String,
    val subscriptionOfferDetails: List<SubscriptionOfferDetails>?,
) {
    class SubscriptionOfferDetails(val offerToken: String, val pricingPhases: PricingPhases)

    class PricingPhases(val pricingPhaseList: List<PricingPhase>)

    /** [billingPeriod] is an ISO 8601 period: P1M, P3M, P1Y. */
    class PricingPhase(
        val formattedPrice: String,
        val priceAmountMicros: Long,
        val priceCurrencyCode: String,
        val billingPeriod: String,
    )
}
