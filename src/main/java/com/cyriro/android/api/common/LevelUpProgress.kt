package com.cyriro.android.api.common

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/** A user's Level-Up standing in one subject: [xp] in all, on [level], which runs from [levelXp] to [nextLevelXp]. */
@Parcelize
data class LevelUpProgress(
    @Json(name = "level") val level: Int,
    @Json(name = "subjectId") val subjectId: String?,
    @Json(name = "levelId") val levelId: String?,
    @Json(name = "xp") val xp: Int,
    @Json(name = "levelXp") val levelXp: Int,
    @Json(name = "nextLevelXp") val nextLevelXp: Int
) : Parcelable {
    /** How far [xp] has come through [level], capped at 100. */
    val percentage: Int get() = minOf(100, (xp - levelXp) * 100 / (nextLevelXp - levelXp))
}
