package com.cyriro.android.api.common

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/** A user's Level-Up standing in one subject. */
@Parcelize
data class LevelUpProgress(
    @Json(name = "level") val level: Int,
    @Json(name = "subjectId") val subjectId: String?,
    @Json(name = "levelId") val levelId: String?,
    @Json(name = "percentage") val percentage: Int,
    @Json(name = "xp") val xp: Int
) : Parcelable
