/*
 * Models the licence activation response, a list under "result" with one subscription per
 * activation.
 */
package com.cyriro.android.api.response

import com.cyriro.android.api.common.Subscription
import com.squareup.moshi.Json

/** Each activated licence grants one subscription. */
data class ActivateLicenseCodeResponse(@Json(name = "result") val data: List<Activation>) {
    /**
     * Wraps the single subscription that one activation grants.
     */
    data class Activation(@Json(name = "subscription") val subscription: Subscription)
}
