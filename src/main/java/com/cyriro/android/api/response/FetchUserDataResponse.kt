/*
 * Carries the UserData object parsed from a response body's "result" key.
 */
package com.cyriro.android.api.response

import com.cyriro.android.api.common.UserData
import com.squareup.moshi.Json as i_2
import com.squareup.moshi.JsonClass as m_2

@m_2(generateAdapter = true)
data class FetchUserDataResponse(
  @i_2(name = "result") val result: UserData
)
