/*
 * Models a three-part content version that sorts numerically and prints as dotted text.
 */
package com.cyriro.android.api.common

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/** Version of an exam's content, compared part by part: major, then minor, then patch. */
@Parcelize
data class ExamVersion(
    @Json(name = "major") val major: Int,
    @Json(name = "minor") val minor: Int,
    @Json(name = "patch") val patch: Int
) : Parcelable, Comparable<ExamVersion> {

    /** The major number names the content generation; cache file names use it. */
    val value: Int get() = major

    /**
     * Compares major, then minor, then patch as integers: 1.10.0 beats 1.9.5 because 10 > 9,
     * though as text it would sort lower.
     */
    override fun compareTo(other: ExamVersion): Int =
        compareValuesBy(this, other, ExamVersion::major, ExamVersion::minor, ExamVersion::patch)

    /**
     * Prints as major.minor.patch, so major 1, minor 2, patch 3 prints "1.2.3".
     */
    override fun toString(): String = "$major.$minor.$patch"
}
