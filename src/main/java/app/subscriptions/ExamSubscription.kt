/*
 * Pairs a subscription with its start and expiry to tell whether it still runs and which plan its
 * length implies. findSubscription keeps the subscriptions that cover an exam and carry both
 * dates, and picks the one that expires last.
 */
package app.subscriptions

import app.common.PlanType
import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.common.ParseDate
import com.cyriro.android.api.common.Subscription
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit

/**
 * A subscription that covers an exam, with its period: started [createdAt], runs until
 * [expiresAt]. Its plan follows the period's length, as a store product's does.
 */
class ExamSubscription(
    val subscription: Subscription,
    val createdAt: LocalDateTime,
    val expiresAt: ParseDate,
) {

    /** Active until its expiry date, on this device's clock. */
    fun isActive(): Boolean = expiresAt.dateTime.isAfter(LocalDateTime.now())

    fun plan(): PlanType {
        // The extra day makes a period that ends the day before the anniversary count as whole.
        // From midnight on the first of a month to midnight on the last day eleven months on is 11
        // months, or 12 with the day, so YEARLY.
        val months = ChronoUnit.MONTHS.between(createdAt, expiresAt.dateTime.plusDays(1))
        return when {
            months >= 12 -> PlanType.YEARLY
            // From 3 to 11 months is QUARTERLY, and under 3 is MONTHLY.
            months >= 3 -> PlanType.QUARTERLY
            else -> PlanType.MONTHLY
        }
    }
}

/**
 * The subscription among [subscriptions] that covers the exam of [key], the one that runs longest
 * when several do; null when none does or the server gave it without its period.
 */
fun findSubscription(subscriptions: List<Subscription>, key: CompositeKey): ExamSubscription? =
    subscriptions
        .filter { it.includesExam(key.examId) }
        .mapNotNull { subscription ->
            val start = subscription.startDate ?: return@mapNotNull null
            // Missing either date drops the subscription.
            val end = subscription.expiresDate ?: return@mapNotNull null
            ExamSubscription(subscription, start.dateTime, end)
        }
        .maxByOrNull { it.expiresAt.dateTime }
