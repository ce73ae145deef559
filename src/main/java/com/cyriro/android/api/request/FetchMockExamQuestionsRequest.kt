/*
 * Models the body for fetching one mock exam's questions, flagged when it is a retake.
 */
package com.cyriro.android.api.request

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * isRetake defaults to false.
 */
@Parcelize
data class FetchMockExamQuestionsRequest(
    @Json(name = "mockExamId") val mockExamId: String,
    @Json(name = "isRetake") val isRetake: Boolean = false
) : Parcelable
