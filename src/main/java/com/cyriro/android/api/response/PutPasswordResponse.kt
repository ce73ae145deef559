package com.cyriro.android.api.response

import com.squareup.moshi.Json

/** Changing the password ends the old sessions; the answer carries the new session token. */
data class PutPasswordResponse(@Json(name = "sessionToken") val sessionToken: String)
