package com.cyriro.android.api.request

import com.cyriro.android.api.common.ParseDate
import com.squareup.moshi.Json

/** A null date cancels the deletion request. */
data class PutDeleteRequestedDateRequest(@Json(name = "deleteRequestedDate") val deleteRequestedDate: ParseDate?)
