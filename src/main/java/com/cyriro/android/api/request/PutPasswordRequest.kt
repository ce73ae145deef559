/*
 * Models the body that sets a new password.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.Json

data class PutPasswordRequest(@Json(name = "password") val password: String)
