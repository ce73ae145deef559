/*
 * Models one answer option of a question, with its correctness flag.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.Json

data class Choice(
    @Json(name = "id") val id: String,
    @Json(name = "text") val text: String,
    @Json(name = "isCorrect") val isCorrect: Boolean
)
