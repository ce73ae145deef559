/*
 * Wraps a subscription that has an expiry date for the plan card. Its store comes from the
 * subscription's source, its validity from the expiry checked against the device clock, and its
 * billing period from the length from start to expiry. Which exams it reaches comes from the
 * subscription's exam keys. findSubscription picks, among the plans that reach an exam, the one
 * that expires last.
 */
package app.subscriptions

import app.billing.SubscriptionPlatform
import app.common.PlanType
import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.common.ParseDate
import com.cyriro.android.api.common.Subscription
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit

/**
 * A subscription with an expiry date, as the settings tab's plan card reads it: the store it was
 * bought in, its billing period, and the exams it reaches (one exam, or a bundle of several).
 */
class PlanSubscription(val subscription: Subscription, val expiresDate: ParseDate) {

    /** The store the plan came from. */
    class Product(val platform: SubscriptionPlatform)

    /**
     * Computed once, when the plan is made.
     */
    val product = Product(SubscriptionPlatform.fromSource(subscription.source))

    val isAutoRenewing: Boolean get() = subscription.isAutoRenewing

    /** The server gives no price; the card then names the period alone. */
    val price: String? get() = null

    /**
     * Plans from the OTHER platform can be valid but are never active.
     */
    fun isValid(): Boolean = expiresDate.iso.isAfter(LocalDateTime.now())

    /** A store plan that has not run out. */
    fun isActive(): Boolean = product.platform != SubscriptionPlatform.OTHER && isValid()

    /** The period from the start of the current one to the expiry; monthly when the start is unknown. */
    fun billingPeriod(): PlanType {
        val start = subscription.startDate?.iso ?: return PlanType.MONTHLY
        // Same extra-day rule as ExamSubscription. A start on the 15th and an expiry on the 14th
        // three months later, at the same time of day, count as 3 months, so QUARTERLY.
        val months = ChronoUnit.MONTHS.between(start, expiresDate.iso.plusDays(1))
        return when {
            months >= 12 -> PlanType.YEARLY
            months >= 3 -> PlanType.QUARTERLY
            else -> PlanType.MONTHLY
        }
    }

    /**
     * A subscription with one exam key gives exam access to that exam; one with two or more keys
     * gives bundle access.
     */
    fun includesExam(guid: String): Boolean = subscription.includesExam(guid)

    /** A plan for this exam alone. */
    fun hasExamAccess(guid: String): Boolean = includesExam(guid) && subscription.examKeys.size == 1

    /** A bundle of exams that holds this one. */
    fun hasBundleAccess(guid: String): Boolean = includesExam(guid) && subscription.examKeys.size > 1

    /**
     * planSubscriptionsState drops the null results, so plans without an expiry never reach the
     * tab.
     */
    companion object {
        /** The plan of [subscription], or null when the server gave it without an expiry. */
        fun of(subscription: Subscription): PlanSubscription? = subscription.expiresDate?.let { PlanSubscription(subscription, it) }
    }
}

/** Of the plans that reach the exam of [key], the one that runs longest; null when none does. */
fun List<PlanSubscription>.findSubscription(key: CompositeKey): PlanSubscription? =
    filter { it.includesExam(key.examGuid) }.maxByOrNull { it.expiresDate.iso }
