package com.cyriro.android.api.common

import com.squareup.moshi.Json

/** Row and column headings of a matrix question. */
data class MatrixLabels(
    @Json(name = "rows") val rows: List<String>,
    @Json(name = "columns") val columns: List<String>
)
