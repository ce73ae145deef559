/*
 * Describes the login-with-code reply as a wrapper holding one required "result" object, plus the
 * nested user record whose JSON keys map to Kotlin names, for example "objectId" to userId. The
 * nullable properties may be absent or null in the JSON, while the matching adapter requires the
 * non-null ones.
 */
package com.cyriro.android.api.response

import com.cyriro.android.api.common.ParseDate
import com.cyriro.android.api.common.ParsePointer
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginWithCodeResponse(
    @Json(name = "result") val result: LoginWithCodeResult
) {
    @JsonClass(generateAdapter = true)
    data class LoginWithCodeResult(
        @Json(name = "objectId") val userId: String,
        @Json(name = "sessionToken") val sessionToken: String,
        @Json(name = "username") val username: String,
        @Json(name = "email") val email: String,
        @Json(name = "firstName") val firstName: String?,
        @Json(name = "lastName") val lastName: String?,
        @Json(name = "createdAt") val createdAt: ParseDate,
        @Json(name = "deleteRequestedDate") val deleteRequestedDate: ParseDate?,
        @Json(name = "currentOrganization") val currentOrganization: ParsePointer?,
        @Json(name = "currentUserExamMetadata") val currentUserExamMetadata: ParsePointer?
    )
}
