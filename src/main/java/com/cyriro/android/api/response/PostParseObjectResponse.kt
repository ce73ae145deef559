/*
 * Holds the reply to creating an object: the new "objectId" and its "createdAt" timestamp, both
 * required.
 */
package com.cyriro.android.api.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.LocalDateTime

@JsonClass(generateAdapter = true)
data class PostParseObjectResponse(
    @Json(name = "objectId") val objectId: String,
    @Json(name = "createdAt") val createdAt: LocalDateTime
)
