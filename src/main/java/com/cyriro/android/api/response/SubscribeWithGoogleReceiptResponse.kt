package com.cyriro.android.api.response

import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.common.Subscription
import com.squareup.moshi.Json

/** result holds the exam keys the receipt opened; subscriptions the subscriptions it made. */
data class SubscribeWithGoogleReceiptResponse(
    @Json(name = "result") val result: List<CompositeKey>,
    @Json(name = "subscriptions") val subscriptions: List<Subscription> = emptyList()
)
