/*
 * Moshi model of the reply to recording a quiz: the whole payload sits under "result", which holds
 * the recorded quiz, the per-question global metrics and an optional new exam key.
 */
package com.cyriro.android.api.response

import com.cyriro.android.api.common.GlobalQuestionMetric
import com.cyriro.android.api.common.Quiz
import com.squareup.moshi.Json

data class RecordQuizResponse(@Json(name = "result") val result: Result) {
    /** examKey is set when recording the quiz issued a new exam key. */
    data class Result(
        @Json(name = "quiz") val quiz: Quiz,
        @Json(name = "globalMetrics") val globalMetrics: List<GlobalQuestionMetric>,
        @Json(name = "examKey") val examKey: String? = null
    )
}
