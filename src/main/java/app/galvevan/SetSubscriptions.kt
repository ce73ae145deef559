package app.galvevan

import com.cyriro.android.api.common.Subscription

/**
 * The user's subscriptions.
 */
data class SetSubscriptions(val subscriptions: List<Subscription>) : GalveVanEvent()
