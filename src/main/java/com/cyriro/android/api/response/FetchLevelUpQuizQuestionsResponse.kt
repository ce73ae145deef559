/*
 * Models the Level-Up questions response, read from its "result" field.
 */
package com.cyriro.android.api.response

import com.cyriro.android.api.common.Question
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FetchLevelUpQuizQuestionsResponse(@Json(name = "result") val result: List<Question>) {
    /**
     * questions is an alias of result.
     */
    val questions: List<Question> get() = result
}
