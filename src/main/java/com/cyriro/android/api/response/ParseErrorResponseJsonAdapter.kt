/*
 * Reads and writes ParseErrorResponse, mapping the JSON key "code" to errorCode and "error" to
 * errorDescription. fromJson accepts keys in any order, skips unknown ones and requires both
 * values after closing the object. toJson always writes both keys, "code" first.
 */
package com.cyriro.android.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ParseErrorResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ParseErrorResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("code", "error")
    /**
     * Int::class.java is the primitive int class, so the value is read as a JSON number that must
     * fit in an int, for example 141 but not 1.5.
     */
    private val errorCodeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "errorCode")
    private val errorDescriptionAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "errorDescription")

    override fun fromJson(reader: JsonReader): ParseErrorResponse? {
        var errorCode: Int? = null
        var errorDescription: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for either key fails at once with a JsonDataException that names
                // both the Kotlin and the JSON name, for example errorCode and code.
                0 -> errorCode = errorCodeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("errorCode",
                        "code", reader)
                1 -> errorDescription = errorDescriptionAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("errorDescription", "error", reader)
            }
        }
        reader.endObject()
        // A missing key is reported only here, after endObject. A body holding only "code" is
        // therefore fully consumed before it fails on errorDescription.
        return ParseErrorResponse(
                errorCode = errorCode ?: throw Util.missingProperty("errorCode", "code", reader),
                errorDescription = errorDescription ?: throw Util.missingProperty("errorDescription", "error",
                        reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ParseErrorResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        errorCodeAdapter.toJson(writer, value_.errorCode)
        writer.name("error")
        errorDescriptionAdapter.toJson(writer, value_.errorDescription)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ParseErrorResponse)"
    }
}
