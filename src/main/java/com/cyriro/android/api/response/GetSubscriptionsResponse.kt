/*
 * Models a subscriptions reply as one required list of Subscription read from the "result" key.
 */
package com.cyriro.android.api.response

import com.cyriro.android.api.common.Subscription
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetSubscriptionsResponse(
    @Json(name = "result") val result: List<Subscription>
)
