package com.cyriro.android.api.response

import com.squareup.moshi.Json
import java.time.LocalDateTime

/** Answer to PUT /classes/X/id and /users/id. */
data class PutParseObjectResponse(@Json(name = "updatedAt") val updatedAt: LocalDateTime)
