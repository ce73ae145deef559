package com.cyriro.android.api.request

import com.squareup.moshi.Json

/** Parse users sign in by username, which is kept equal to the e-mail address. */
data class PutUserInfoRequest(
    @Json(name = "username") val username: String,
    @Json(name = "email") val email: String,
    @Json(name = "firstName") val firstName: String?,
    @Json(name = "lastName") val lastName: String?
)
