/*
 * Models the body that resets Level-Up progress for one exam and an optional subject.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.Json

data class ResetLevelUpProgressRequest(
    @Json(name = "examKey") val examKey: String,
    @Json(name = "subjectId") val subjectId: String?
)
