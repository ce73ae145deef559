package com.cyriro.android.api.common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Points to a Parse object by class name and objectId, with a __type tag defaulting to Pointer;
 * Moshi serializes it and Parcelize makes it Parcelable.
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class ParsePointer(

        @Json(name = "__type")
        val type: String = "Pointer",

        @Json(name = "className")
        val className: String,

        @Json(name = "objectId")
        val objectId: String

) : Parcelable
