/*
 * Models a question image: its URL, an optional size in pixels, and optional alt text.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.Json

data class ExamQuestionImage(
    @Json(name = "url") val url: String,
    @Json(name = "width") val width: Int? = null,
    @Json(name = "height") val height: Int? = null,
    @Json(name = "altText") val altText: String? = null
)
