/*
 * Models the body for signing in with a password.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.Json

/**
 * The email property is written under the JSON name "username".
 */
data class LoginWithPasswordRequest(
    @Json(name = "username") val email: String,
    @Json(name = "password") val password: String
)
