package com.cyriro.android.api.common

import com.squareup.moshi.Json

/** A case text shared by several questions. */
data class QuestionScenario(
    @Json(name = "id") val id: String,
    @Json(name = "text") val text: String,
    @Json(name = "image") val image: ExamQuestionImage? = null
)
