/*
 * Keeps referral and subscription data in the repository and in device storage. With type 0,
 * accept stores ReferralInfo; with any other type, it appends the subscriptions from a Google
 * receipt response to the current ones. apply replaces the subscription list with the one from a
 * GetSubscriptionsResponse and returns it.
 */
package app.account

import com.cyriro.android.api.common.ReferralInfo
import com.cyriro.android.api.common.Subscription
import com.cyriro.android.api.response.GetSubscriptionsResponse
import com.cyriro.android.api.response.SubscribeWithGoogleReceiptResponse
import com.cyriro.android.api.response.subscriptions
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

class SubscriptionHandler(private val repository: AccountRepository, private val type: Int) : Consumer<Any>, Function<Any, Any> {

    override fun accept(t: Any) {
        when (type) {
            0 -> {
                val info = t as ReferralInfo
                repository.referralInfo = info
                repository.deviceStorageUtil.put(info, "ReferralInfo")
            }
            else -> {
                val response = t as SubscribeWithGoogleReceiptResponse
                // List plus appends without removing anything, so a subscription already held and
                // also returned stays in the list twice.
                val merged = repository.subscriptions + response.subscriptions
                val cache = merged
                        .toTypedArray<Subscription>()
                // Storage is written before updateSubscriptions here, while apply updates the
                // repository first and writes storage afterwards.
                repository.deviceStorageUtil.putAll("Subscriptions", cache)
                repository.updateSubscriptions(merged)
            }
        }
    }

    override fun apply(t: Any): Any {
        val response = t as GetSubscriptionsResponse
        return response
                .subscriptions
                .also {
                    repository.updateSubscriptions(it)
                    repository.deviceStorageUtil.putAll("Subscriptions", it.toTypedArray<Subscription>())
                }
    }
}
