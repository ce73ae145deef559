/*
 * Models the body that sends one licence code for activation.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.Json

data class ActivateLicenseCodeRequest(@Json(name = "code") val code: String)
