/*
 * Wraps a response body's "result" array as a Kotlin List of Question objects.
 */
package com.cyriro.android.api.response

import com.cyriro.android.api.common.Question
import com.squareup.moshi.Json as i_2
import com.squareup.moshi.JsonClass as m_2

@m_2(generateAdapter = true)
data class FetchQotdResponse(
  @i_2(name = "result") val result: List<Question>
)
