/*
 * Reads and writes ParseUser as a JSON object through Moshi, mapping the JSON key "objectId" to
 * the userId property and handing each value to a nested adapter taken from the Moshi instance at
 * construction. fromJson collects the ten known keys into locals and skips any others. It then
 * builds the object either with the plain constructor or, through reflection, with the constructor
 * that accepts a default mask. toJson writes the ten keys back in a fixed order, and the reflected
 * constructor is looked up once and kept in a volatile field shared by later calls.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.time.LocalDateTime

class ParseUserJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ParseUser>() {
    /**
     * Key order fixes the index that selectName returns, which the when branches in fromJson rely
     * on; inserting or reordering keys means renumbering those branches.
     */
    private val options = JsonReader.Options.of(
        "objectId",
        "sessionToken",
        "username",
        "email",
        "firstName",
        "lastName",
        "createdAt",
        "deleteRequestedDate",
        "currentOrganization",
        "currentUserExamMetadata",
    )

    /**
     * Shared by the four required string properties; a JSON null read through it is turned into an
     * error by the callers rather than stored.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "userId")
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "firstName")
    private val dateTimeAdapter = moshi.adapter<LocalDateTime>(LocalDateTime::class.java, emptySet(), "createdAt")
    private val deleteDateAdapter = moshi.adapter<ParseDate?>(ParseDate::class.java, emptySet(), "deleteRequestedDate")
    /**
     * Serves both currentOrganization and currentUserExamMetadata, since both are ParsePointer
     * values.
     */
    private val pointerAdapter = moshi.adapter<ParsePointer?>(ParsePointer::class.java, emptySet(), "currentOrganization")

    /**
     * Filled on the first read that needs the defaults constructor and reused afterwards; volatile
     * so a reference stored by one thread is visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<ParseUser>? = null

    override fun fromJson(reader: JsonReader): ParseUser {
        reader.beginObject()
        // Bit mask of constructor parameters that were not read and take their default value
        var mask = -1
        var userId: String? = null
        var sessionToken: String? = null
        var username: String? = null
        var email: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var createdAt: LocalDateTime? = null
        var deleteRequestedDate: ParseDate? = null
        var currentOrganization: ParsePointer? = null
        var currentUserExamMetadata: ParsePointer? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For required values, an explicit JSON null fails here with unexpectedNull, while
                // an absent key fails later with missingProperty; the first argument is the Kotlin
                // property name and the second the JSON key.
                0 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "objectId", reader)
                1 -> sessionToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sessionToken", "sessionToken", reader)
                2 -> username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username", "username", reader)
                3 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email", reader)
                4 -> firstName = nullableStringAdapter.fromJson(reader)
                5 -> lastName = nullableStringAdapter.fromJson(reader)
                6 -> createdAt = dateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt", "createdAt", reader)
                7 -> deleteRequestedDate = deleteDateAdapter.fromJson(reader)
                8 -> {
                    currentOrganization = pointerAdapter.fromJson(reader)
                    // Only this key clears a mask bit: bit 8 (0x100) stays set when
                    // currentOrganization is absent, so reading it turns -1 and 0xfffffeff into
                    // 0xfffffeff.
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> currentUserExamMetadata = pointerAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys give -1; both name and value must be consumed to leave the
                    // reader on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A mask equal to 0xfffffeff means currentOrganization appeared, so every argument is
        // known and the ordinary constructor is used; otherwise the mask is still -1 and the
        // reflective path runs.
        if (mask == 0xfffffeff.toInt()) {
            return ParseUser(
                userId = userId ?: throw Util.missingProperty("userId", "objectId", reader),
                sessionToken = sessionToken ?: throw Util.missingProperty("sessionToken", "sessionToken", reader),
                username = username ?: throw Util.missingProperty("username", "username", reader),
                email = email ?: throw Util.missingProperty("email", "email", reader),
                firstName = firstName,
                lastName = lastName,
                createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
                deleteRequestedDate = deleteRequestedDate,
                currentOrganization = currentOrganization,
                currentUserExamMetadata = currentUserExamMetadata,
            )
        } else {
            // Use the synthetic defaults constructor so omitted properties keep their default values
            val localConstructor: Constructor<ParseUser> = this.constructorRef
                ?: ParseUser::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    LocalDateTime::class.java,
                    ParseDate::class.java,
                    ParsePointer::class.java,
                    ParsePointer::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // The trailing arguments are the mask and a null marker, matching the Int and
            // DEFAULT_CONSTRUCTOR_MARKER parameter types looked up above; required values are
            // still checked for presence first.
            return localConstructor.newInstance(
                userId ?: throw Util.missingProperty("userId", "objectId", reader),
                sessionToken ?: throw Util.missingProperty("sessionToken", "sessionToken", reader),
                username ?: throw Util.missingProperty("username", "username", reader),
                email ?: throw Util.missingProperty("email", "email", reader),
                firstName,
                lastName,
                createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
                deleteRequestedDate,
                currentOrganization,
                currentUserExamMetadata,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ParseUser?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Keys go out in the same order as the options list, with userId written under "objectId"
        // so fromJson can read the result back.
        writer.beginObject()
        writer.name("objectId")
        stringAdapter.toJson(writer, value.userId)
        writer.name("sessionToken")
        stringAdapter.toJson(writer, value.sessionToken)
        writer.name("username")
        stringAdapter.toJson(writer, value.username)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("firstName")
        nullableStringAdapter.toJson(writer, value.firstName)
        writer.name("lastName")
        nullableStringAdapter.toJson(writer, value.lastName)
        writer.name("createdAt")
        dateTimeAdapter.toJson(writer, value.createdAt)
        writer.name("deleteRequestedDate")
        deleteDateAdapter.toJson(writer, value.deleteRequestedDate)
        writer.name("currentOrganization")
        pointerAdapter.toJson(writer, value.currentOrganization)
        writer.name("currentUserExamMetadata")
        pointerAdapter.toJson(writer, value.currentUserExamMetadata)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ParseUser)"
}
