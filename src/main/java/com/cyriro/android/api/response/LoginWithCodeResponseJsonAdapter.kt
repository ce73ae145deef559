/*
 * Reads and writes LoginWithCodeResponse as an object with a single "result" key, whose value goes
 * to the LoginWithCodeResult adapter obtained from Moshi. Unknown keys are skipped. The result
 * must be present and non-null, or a JsonDataException is thrown.
 */
package com.cyriro.android.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoginWithCodeResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LoginWithCodeResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("result")
    private val resultAdapter: JsonAdapter<LoginWithCodeResponse.LoginWithCodeResult> =
        moshi.adapter(LoginWithCodeResponse.LoginWithCodeResult::class.java, emptySet(), "result")

    override fun fromJson(reader: JsonReader): LoginWithCodeResponse? {
        var result: LoginWithCodeResponse.LoginWithCodeResult? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Both calls are needed: skipName consumes the unmatched key and skipValue
                    // consumes its whole value, including nested objects, so the loop resumes at
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> result = resultAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result",
                        "result", reader)
            }
        }
        reader.endObject()
        // This check runs only after endObject, so a missing "result" is reported once the whole
        // object has been consumed.
        return LoginWithCodeResponse(result ?: throw Util.missingProperty("result", "result", reader))
    }

    override fun toJson(writer: JsonWriter, value_: LoginWithCodeResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        resultAdapter.toJson(writer, value_.result)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(LoginWithCodeResponse)"
    }
}
