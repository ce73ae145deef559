/*
 * Models the body for drawing a practice quiz: how many questions, from which subjects, and which
 * pool they come from.
 */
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
    @Json(name = "include") val include: Include? = null,
    @Json(name = "subjectIds") val subjectIds: List<String> = emptyList()
) : Parcelable {

    /** Which of the exam's questions a quiz draws from, as the server names them. */
    enum class Include {
        @Json(name = "all") ALL,
        @Json(name = "unanswered") UNANSWERED,
        @Json(name = "missed") MISSED,
        @Json(name = "flagged") FLAGGED,
    }
}
