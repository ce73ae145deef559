/*
 * Models the response that reports whether Level-Up is enabled.
 */
package com.cyriro.android.api.response

import com.squareup.moshi.Json

/**
 * The boolean "result" field is read into the enabled property.
 */
data class IsLevelUpEnabledResponse(@Json(name = "result") val enabled: Boolean)
