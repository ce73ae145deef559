/*
 * Reads a subscription product's recurring price and period from its first offer's last pricing
 * phase, then classifies the plan as monthly, quarterly or yearly. A product with no offers falls
 * back to zero micros, an empty price and a one-month period.
 */
package app.billing

import app.common.PlanType
import com.android.billingclient.api.ProductDetails

/** A store price: amount in micros and its ISO 4217 currency code. */
data class PricingPhase(val amountMicros: Long, val currencyCode: String)

/** The unit of a billing period; MONTH is ordinal 0 and YEAR ordinal 1. */
enum class BillingPeriodUnit { MONTH, YEAR }

/** The recurring phase: the last pricing phase of the first offer. */
private fun ProductDetails.recurringPhase(): ProductDetails.PricingPhase? =
    subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.lastOrNull()

fun ProductDetails.pricingPhase(): PricingPhase? =
    recurringPhase()?.let { PricingPhase(it.priceAmountMicros, it.priceCurrencyCode) }

fun ProductDetails.priceAmountMicros(): Long = recurringPhase()?.priceAmountMicros ?: 0L

fun ProductDetails.formattedPrice(): String = recurringPhase()?.formattedPrice ?: ""

private fun ProductDetails.period(): String = recurringPhase()?.billingPeriod ?: "P1M"

fun ProductDetails.billingPeriodUnit(): BillingPeriodUnit =
    if (period().endsWith("Y")) BillingPeriodUnit.YEAR else BillingPeriodUnit.MONTH

/**
 * Strips the ISO 8601 "P" and the unit letter, so "P3M" gives 3 and "P1Y" gives 1.
 */
fun ProductDetails.billingPeriodCount(): Int = period().drop(1).dropLast(1).toInt()

/** Monthly, quarterly or yearly, by the length of the billing period. */
fun ProductDetails.planType(): PlanType {
    // For example, P1Y becomes 12 months, P3M becomes 3 and P1M becomes 1.
    val months = if (billingPeriodUnit() == BillingPeriodUnit.YEAR) billingPeriodCount() * 12 else billingPeriodCount()
    return when {
        // 12 or more months is yearly, 3 to 11 is quarterly, and anything below 3 is monthly.
        months >= 12 -> PlanType.YEARLY
        months >= 3 -> PlanType.QUARTERLY
        else -> PlanType.MONTHLY
    }
}
