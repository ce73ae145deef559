package com.cyriro.android.api.common

import com.squareup.moshi.Json

/** An event for the event log, with the labels that place it. */
data class ElkEvent(
    @Json(name = "name") val name: String,
    @Json(name = "labels") val labels: ElkLabels,
    @Json(name = "data") val data: Map<String, String> = emptyMap()
)
