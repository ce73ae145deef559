/*
 * Models the exam, bundle and program labels attached to each logged event.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.Json

data class ElkLabels(
    @Json(name = "exam") val exam: String,
    @Json(name = "bundle") val bundle: String,
    @Json(name = "program") val program: String
)
