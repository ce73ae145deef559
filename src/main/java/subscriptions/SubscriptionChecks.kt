/*
 * Decides whether any stored subscription covers an exam and is still running.
 */
package subscriptions

import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.common.Subscription
import java.time.LocalDateTime

object SubscriptionChecks {
    /** A subscription counts while it has not expired (one with no end date never does). */
    @JvmStatic
    fun hasSubscription(subscriptions: List<Subscription>, key: CompositeKey): Boolean {
        // Read once, so all subscriptions are compared against one instant: an end a minute ahead
        // counts, and an end a minute past does not.
        val now = LocalDateTime.now()
        return subscriptions.any { sub ->
            sub.includesExam(key.examId) && sub.expiresDate?.iso?.isAfter(now) != false
        }
    }
}
