package com.cyriro.android.api.common

import com.squareup.moshi.Json

/** A user's progress in one exam, changed since the time asked for (all of it with none). */
data class UserData(
    @Json(name = "quizzes") val quizzes: List<Quiz>,
    @Json(name = "globalMetrics") val globalMetrics: List<GlobalQuestionMetric>,
    @Json(name = "userExamMetadata") val userExamMetadata: UserExamMetadata?,
    @Json(name = "subscriptions") val subscriptions: List<Subscription>,
    @Json(name = "subjectsWithLevels") val subjectsWithLevels: List<SubjectWithLevels> = emptyList(),
    @Json(name = "syncTime") val syncTime: ParseDate? = null
)
