/*
 * Holds the AppBundle list read from the plural "results" key, not "result".
 */
package com.cyriro.android.api.response

import com.cyriro.android.api.common.AppBundle
import com.squareup.moshi.Json as i_2
import com.squareup.moshi.JsonClass as m_2

@m_2(generateAdapter = true)
data class GetBundleResponse(
  @i_2(name = "results") val results: List<AppBundle>
)
