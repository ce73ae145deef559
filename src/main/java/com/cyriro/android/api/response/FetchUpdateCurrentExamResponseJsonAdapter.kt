/*
 * Converts FetchUpdateCurrentExamResponse to and from a JSON object whose "result" key holds a
 * UserExamMetadata object. A UserExamMetadata adapter is requested from Moshi once at construction
 * and reused in both directions. fromJson gathers the value into a nullable local and fails if it
 * is still absent when the object ends.
 */
package com.cyriro.android.api.response

import com.cyriro.android.api.common.UserExamMetadata
import com.squareup.moshi.Moshi as A_2
import com.squareup.moshi.JsonAdapter as l
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class FetchUpdateCurrentExamResponseJsonAdapter(
  moshi: A_2
): l<FetchUpdateCurrentExamResponse>() {

  val options: JsonReader.Options =
      JsonReader.Options.of("result")

  val userExamMetadataAdapter: l<UserExamMetadata> =
      moshi.adapter(UserExamMetadata::class.java, emptySet(), "result")

  override fun fromJson(reader: JsonReader): FetchUpdateCurrentExamResponse {
    var result: UserExamMetadata? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A "result" key that is present but null fails here, before the missing-key check below
        // is reached.
        0 -> result = userExamMetadataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result",
            "result", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    return FetchUpdateCurrentExamResponse(
        result = result ?: throw Util.missingProperty("result", "result", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: FetchUpdateCurrentExamResponse?) {
    // Only non-null values are handled, so use nullSafe() for nullable ones.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("result")
    userExamMetadataAdapter.toJson(writer, value.result)
    writer.endObject()
  }

  override fun toString(): String =
      "GeneratedJsonAdapter(FetchUpdateCurrentExamResponse)"
}
