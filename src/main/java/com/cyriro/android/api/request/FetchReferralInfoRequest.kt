package com.cyriro.android.api.request

import com.squareup.moshi.Json

/**
 * Models the body for fetching referral info for one app id.
 */
data class FetchReferralInfoRequest(@Json(name = "appId") val appId: String)
