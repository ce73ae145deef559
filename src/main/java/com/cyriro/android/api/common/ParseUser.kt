package com.cyriro.android.api.common

import java.time.LocalDateTime
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Models a Parse user record for Moshi, mapping objectId to userId and exposing it again as
 * objectId. fullName joins both names with a space when both are non-empty, so Ann and Lee give
 * "Ann Lee". With only a first name it returns that name; in every other case it returns null,
 * even when a last name is set.
 */
@JsonClass(generateAdapter = true)
data class ParseUser(

        @Json(name = "objectId")
        val userId: String,

        @Json(name = "sessionToken")
        val sessionToken: String,

        @Json(name = "username")
        val username: String,

        @Json(name = "email")
        val email: String,

        @Json(name = "firstName")
        val firstName: String?,

        @Json(name = "lastName")
        val lastName: String?,

        @Json(name = "createdAt")
        val createdAt: LocalDateTime,

        @Json(name = "deleteRequestedDate")
        val deleteRequestedDate: ParseDate?,

        @Json(name = "currentOrganization")
        val currentOrganization: ParsePointer? = null,

        @Json(name = "currentUserExamMetadata")
        val currentUserExamMetadata: ParsePointer?

) {
    val objectId: String get() = userId

    val fullName: String?
        get() = when {
            !firstName.isNullOrEmpty() && !lastName.isNullOrEmpty() -> "$firstName $lastName"
            !firstName.isNullOrEmpty() -> firstName
            else -> null
        }
}
