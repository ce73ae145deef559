package com.cyriro.android.api.request

import com.squareup.moshi.Json

data class IsLevelUpEnabledResponse(@Json(name = "result") val enabled: Boolean)
