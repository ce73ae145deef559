/*
 * Reads and writes FetchUserDataResponse as an object with a single "result" key, whose value is
 * passed to a UserData adapter from Moshi. fromJson consumes the whole object, skipping unknown
 * keys, and only then builds the response. Its required field is therefore checked after every key
 * has been seen.
 */
package com.cyriro.android.api.response

import com.cyriro.android.api.common.UserData
import com.squareup.moshi.Moshi as A_2
import com.squareup.moshi.JsonAdapter as l
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class FetchUserDataResponseJsonAdapter(
  moshi: A_2
): l<FetchUserDataResponse>() {

  val options: JsonReader.Options =
      JsonReader.Options.of("result")

  val userDataAdapter: l<UserData> =
      moshi.adapter(UserData::class.java, emptySet(), "result")

  override fun fromJson(reader: JsonReader): FetchUserDataResponse {
    var result: UserData? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If "result" repeats, the last occurrence wins, but any null occurrence throws at once.
        0 -> result = userDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result", "result",
            reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // For a missing key, {"other":1} skips "other" and then throws a missing-property error.
    return FetchUserDataResponse(
        result = result ?: throw Util.missingProperty("result", "result", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: FetchUserDataResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("result")
    userDataAdapter.toJson(writer, value.result)
    writer.endObject()
  }

  override fun toString(): String =
      "GeneratedJsonAdapter(FetchUserDataResponse)"
}
