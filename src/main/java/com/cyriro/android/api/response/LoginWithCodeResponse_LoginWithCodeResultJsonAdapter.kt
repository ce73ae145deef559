/*
 * Maps the JSON user record to LoginWithCodeResult field by field. fromJson collects each value
 * into a local nullable variable and checks the required ones once the object is closed; toJson
 * writes all ten keys back in a fixed order. The four strings and createdAt are required, while
 * firstName, lastName, deleteRequestedDate and both pointers may be absent or null. The String,
 * ParseDate and ParsePointer adapters come from the passed Moshi, and fields of the same kind
 * share one adapter.
 */
package com.cyriro.android.api.response

import com.cyriro.android.api.common.ParseDate
import com.cyriro.android.api.common.ParsePointer
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoginWithCodeResponse_LoginWithCodeResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LoginWithCodeResponse.LoginWithCodeResult>() {

    /**
     * The order of these names fixes the indexes in the when below. For example, "createdAt" is
     * index 6 and "currentUserExamMetadata" is index 9, so inserting a name shifts every later
     * branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("objectId", "sessionToken",
            "username", "email",
        "firstName", "lastName", "createdAt",
        "deleteRequestedDate", "currentOrganization",
        "currentUserExamMetadata")

    /**
     * Serves the four required strings. The third argument names a field for Moshi's lookup
     * errors; it is not the JSON key.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "userId")

    /**
     * Has the same String type as stringAdapter, but its results are stored without a null check,
     * so firstName and lastName accept JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "firstName")

    private val createdAtAdapter: JsonAdapter<ParseDate> =
        moshi.adapter(ParseDate::class.java, emptySet(), "createdAt")

    /**
     * Its results are stored without a null check, unlike those of createdAtAdapter.
     */
    private val deleteRequestedDateAdapter: JsonAdapter<ParseDate> =
        moshi.adapter(ParseDate::class.java, emptySet(), "deleteRequestedDate")

    /**
     * One instance serves both currentOrganization and currentUserExamMetadata.
     */
    private val nullableParsePointerAdapter: JsonAdapter<ParsePointer> =
        moshi.adapter(ParsePointer::class.java, emptySet(), "currentOrganization")

    override fun fromJson(reader: JsonReader): LoginWithCodeResponse.LoginWithCodeResult? {
        reader.beginObject()

        // Each variable starts as null. After the loop, null means the key was absent or, for the
        // optional fields, that its value was JSON null.
        var userId: String? = null
        var sessionToken: String? = null
        var username: String? = null
        var email: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var createdAt: ParseDate? = null
        var deleteRequestedDate: ParseDate? = null
        var currentOrganization: ParsePointer? = null
        var currentUserExamMetadata: ParsePointer? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // The JSON key "objectId" fills userId. In the error call, the first argument is
                // the Kotlin name and the second is the JSON name.
                0 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
                        "objectId", reader)
                1 -> sessionToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sessionToken",
                        "sessionToken", reader)
                2 -> username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username",
                        "username", reader)
                3 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email",
                        "email", reader)
                // There is no null check here, so both a JSON null and a missing key leave
                // firstName null.
                4 -> firstName = nullableStringAdapter.fromJson(reader)
                5 -> lastName = nullableStringAdapter.fromJson(reader)
                6 -> createdAt = createdAtAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("createdAt", "createdAt", reader)
                7 -> deleteRequestedDate = deleteRequestedDateAdapter.fromJson(reader)
                8 -> currentOrganization = nullableParsePointerAdapter.fromJson(reader)
                9 -> currentUserExamMetadata = nullableParsePointerAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A required field missing from the object throws here, naming both names. For example, an
        // object without "email" fails on property email. Optional fields pass through as
        // collected, and a duplicate key keeps its last value.
        return LoginWithCodeResponse.LoginWithCodeResult(
                userId = userId ?: throw Util.missingProperty("userId", "objectId", reader),
                sessionToken = sessionToken ?: throw Util.missingProperty("sessionToken",
                        "sessionToken", reader),
                username = username ?: throw Util.missingProperty("username", "username", reader),
                email = email ?: throw Util.missingProperty("email", "email", reader),
                firstName = firstName,
                lastName = lastName,
                createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
                deleteRequestedDate = deleteRequestedDate,
                currentOrganization = currentOrganization,
                currentUserExamMetadata = currentUserExamMetadata
        )
    }

    override fun toJson(writer: JsonWriter, value_: LoginWithCodeResponse.LoginWithCodeResult?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes every key in the same order as the options list, using the same adapters as
        // reading.
        writer.beginObject()
        writer.name("objectId")
        stringAdapter.toJson(writer, value_.userId)
        writer.name("sessionToken")
        stringAdapter.toJson(writer, value_.sessionToken)
        writer.name("username")
        stringAdapter.toJson(writer, value_.username)
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("firstName")
        nullableStringAdapter.toJson(writer, value_.firstName)
        writer.name("lastName")
        nullableStringAdapter.toJson(writer, value_.lastName)
        writer.name("createdAt")
        createdAtAdapter.toJson(writer, value_.createdAt)
        writer.name("deleteRequestedDate")
        deleteRequestedDateAdapter.toJson(writer, value_.deleteRequestedDate)
        writer.name("currentOrganization")
        nullableParsePointerAdapter.toJson(writer, value_.currentOrganization)
        writer.name("currentUserExamMetadata")
        nullableParsePointerAdapter.toJson(writer, value_.currentUserExamMetadata)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(LoginWithCodeResponse.LoginWithCodeResult)"
    }
}
