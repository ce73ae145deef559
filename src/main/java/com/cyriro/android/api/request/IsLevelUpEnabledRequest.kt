package com.cyriro.android.api.request

import com.squareup.moshi.Json

/**
 * Models the body that asks whether Level-Up is enabled for an exam.
 */
data class IsLevelUpEnabledRequest(@Json(name = "examKey") val examKey: String)
