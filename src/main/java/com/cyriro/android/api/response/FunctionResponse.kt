package com.cyriro.android.api.response

import com.squareup.moshi.Json

/** A cloud function's answer, {"result": ...}. */
data class FunctionResponse<T>(@Json(name = "result") val result: T)
