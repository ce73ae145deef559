/*
 * Models a mock exam entry in the catalogue: its size, time limit, whether it is enabled, and
 * optionally its question serials.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.Json

data class MockExam(
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String,
    @Json(name = "questionCount") val questionCount: Int,
    @Json(name = "durationMinutes") val durationMinutes: Int,
    @Json(name = "enabled") val enabled: Boolean = true,
    @Json(name = "questionSerials") val questionSerials: List<String>? = null
)
