/*
 * Models the sign-up body: the credentials plus optional first and last names.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.Json

data class SignUpRequest(
    @Json(name = "username") val username: String,
    @Json(name = "email") val email: String,
    @Json(name = "password") val password: String,
    @Json(name = "firstName") val firstName: String?,
    @Json(name = "lastName") val lastName: String?
)
