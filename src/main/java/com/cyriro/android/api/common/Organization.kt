/*
 * Models an organization reference, holding only its object id and name.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates this type's adapter at build time instead of using reflection.
 */
@JsonClass(generateAdapter = true)
data class Organization(
    @Json(name = "objectId") val objectId: String,
    @Json(name = "name") val name: String
)
