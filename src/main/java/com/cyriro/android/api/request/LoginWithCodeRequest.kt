package com.cyriro.android.api.request

import com.squareup.moshi.Json

/** Signs in with the one-time code sent by e-mail (magic link). */
data class LoginWithCodeRequest(
    @Json(name = "email") val email: String,
    @Json(name = "code") val code: String
)
