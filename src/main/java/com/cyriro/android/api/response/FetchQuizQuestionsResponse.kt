/*
 * Represents a response body whose "result" key holds a list of Question objects.
 */
package com.cyriro.android.api.response

import com.cyriro.android.api.common.Question
import com.squareup.moshi.Json as i_2
import com.squareup.moshi.JsonClass as m_2

@m_2(generateAdapter = true)
data class FetchQuizQuestionsResponse(
  @i_2(name = "result") val result: List<Question>
)
