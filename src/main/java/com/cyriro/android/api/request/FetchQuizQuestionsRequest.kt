package com.cyriro.android.api.request

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/** Body of fetchQuizQuestions; include names which questions to draw ("all", "unanswered"...). */
@Parcelize
data class FetchQuizQuestionsRequest(
    @Json(name = "examKey") val examKey: String,
    @Json(name = "examDataId") val examDataId: String,
    @Json(name = "examVersion") val examVersion: String,
    @Json(name = "questionCount") val questionCount: Int,
    @Json(name = "include") val include: String? = null,
    @Json(name = "subjectIds") val subjectIds: List<String> = emptyList()
) : Parcelable
