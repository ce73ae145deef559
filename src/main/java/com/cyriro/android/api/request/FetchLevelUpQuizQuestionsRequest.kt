/*
 * Models the body for fetching Level-Up quiz questions for one subject and level, flagged when it
 * is a retry.
 */
package com.cyriro.android.api.request

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * examVersion travels as text, not as an ExamVersion object; the whole request can be parcelled
 * between screens.
 */
@Parcelize
data class FetchLevelUpQuizQuestionsRequest(
    @Json(name = "examKey") val examKey: String,
    @Json(name = "examDataId") val examDataId: String,
    @Json(name = "examVersion") val examVersion: String,
    @Json(name = "level") val level: Int,
    @Json(name = "subjectId") val subjectId: String,
    @Json(name = "isRetry") val isRetry: Boolean = false
) : Parcelable
