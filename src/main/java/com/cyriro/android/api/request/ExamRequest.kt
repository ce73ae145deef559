package com.cyriro.android.api.request

import com.cyriro.android.api.common.CompositeKey
import com.squareup.moshi.Json

/**
 * Body of the per-exam cloud functions: the user data since a time (epoch seconds, null for all),
 * the question of the day for a day (days since the epoch) and the current exam.
 */
data class ExamRequest(
    @Json(name = "compositeKey") val compositeKey: CompositeKey,
    @Json(name = "examId") val examId: String?,
    @Json(name = "since") val since: Long? = null,
    @Json(name = "day") val day: Long? = null
)
