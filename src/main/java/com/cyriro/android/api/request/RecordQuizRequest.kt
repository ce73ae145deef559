package com.cyriro.android.api.request

import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.common.ExamVersion
import com.squareup.moshi.Json
import quiz.QuizMode
import java.time.LocalDateTime

/** A finished quiz as it is recorded; createdAt is an ISO string with the device's offset. */
data class RecordQuizRequest(
    @Json(name = "createdAt") val createdAt: String,
    @Json(name = "examKey") val examKey: String,
    @Json(name = "mode") val mode: QuizMode,
    @Json(name = "numCorrect") val numCorrect: Int,
    @Json(name = "numIncorrect") val numIncorrect: Int,
    @Json(name = "endTime") val endTime: LocalDateTime?,
    @Json(name = "answers") val answers: List<Answer>,
    @Json(name = "levelUpLevelId") val levelUpLevelId: String? = null,
    @Json(name = "examVersion") val examVersion: ExamVersion? = null,
    @Json(name = "levelUpOldLevelNumber") val levelUpOldLevelNumber: Int? = null,
    @Json(name = "levelUpNewLevelNumber") val levelUpNewLevelNumber: Int? = null,
    @Json(name = "levelUpSubjectId") val levelUpSubjectId: String? = null
)
