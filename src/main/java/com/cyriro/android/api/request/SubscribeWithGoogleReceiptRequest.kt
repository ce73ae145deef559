/*
 * Models the body that turns a Google Play purchase token into a subscription for one app and
 * product.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.Json

data class SubscribeWithGoogleReceiptRequest(
    @Json(name = "appId") val appId: String,
    @Json(name = "appStoreId") val appStoreId: String,
    @Json(name = "productId") val productId: String,
    @Json(name = "purchaseToken") val purchaseToken: String
)
