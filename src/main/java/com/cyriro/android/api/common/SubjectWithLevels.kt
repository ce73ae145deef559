package com.cyriro.android.api.common

import com.squareup.moshi.Json

/** A subject with the user's Level-Up level in it. */
data class SubjectWithLevels(
    @Json(name = "subject") val subject: Subject,
    @Json(name = "level") val level: Int,
    @Json(name = "numberOfLevels") val numberOfLevels: Int
)
