package com.cyriro.android.api.common

import com.squareup.moshi.Json

/** How all users answered one question. */
data class GlobalQuestionMetric(
    @Json(name = "questionSerial") val questionSerial: String,
    @Json(name = "answeredCorrectlyCount") val answeredCorrectlyCount: Int? = null,
    @Json(name = "answeredIncorrectlyCount") val answeredIncorrectlyCount: Int? = null
)
