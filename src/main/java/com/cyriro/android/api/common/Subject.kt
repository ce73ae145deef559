/*
 * Models a question subject that Moshi reads from JSON and that can be parcelled, with an archived
 * flag.
 */
package com.cyriro.android.api.common

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * isArchived defaults to false when the constructor is called without it.
 */
@Parcelize
data class Subject(
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String,
    @Json(name = "isArchived") val isArchived: Boolean = false
) : Parcelable
