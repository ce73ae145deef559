/*
 * Models a user's referral code, how many referrals it has, and an optional reward text.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.Json

/**
 * rewardDescription is null when the reward has no description.
 */
data class ReferralInfo(
    @Json(name = "code") val code: String,
    @Json(name = "referralCount") val referralCount: Int,
    @Json(name = "rewardDescription") val rewardDescription: String? = null
)
