/*
 * Stores the ReferralInfo object that a response body carries under its "result" key.
 */
package com.cyriro.android.api.response

import com.cyriro.android.api.common.ReferralInfo
import com.squareup.moshi.Json as i_2
import com.squareup.moshi.JsonClass as m_2

@m_2(generateAdapter = true)
data class FetchReferralInfoResponse(
  @i_2(name = "result") val referralInfo: ReferralInfo
)
