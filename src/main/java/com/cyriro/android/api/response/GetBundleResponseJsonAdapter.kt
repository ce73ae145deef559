/*
 * Converts GetBundleResponse to and from a JSON object keyed by "results" rather than "result". A
 * List<AppBundle> adapter, built from Moshi at construction, parses and writes the array. fromJson
 * loops over keys and keeps the last "results" value. It requires that value to be present and
 * non-null before building the response.
 */
package com.cyriro.android.api.response

import com.cyriro.android.api.common.AppBundle
import com.squareup.moshi.Moshi as A_2
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter as l
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class GetBundleResponseJsonAdapter(
  moshi: A_2
): l<GetBundleResponse>() {

  /**
   * This must match the plural key, so a body using "result" would be skipped and then fail as
   * missing.
   */
  val options: JsonReader.Options =
      JsonReader.Options.of("results")

  val listOfAppBundleAdapter: l<List<AppBundle>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AppBundle::class.java), emptySet(), "results")

  override fun fromJson(reader: JsonReader): GetBundleResponse {
    var results: List<AppBundle>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> results = listOfAppBundleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("results",
            "results", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    return GetBundleResponse(
        results = results ?: throw Util.missingProperty("results", "results", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GetBundleResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("results")
    // An empty list is written as [].
    listOfAppBundleAdapter.toJson(writer, value.results)
    writer.endObject()
  }

  override fun toString(): String =
      "GeneratedJsonAdapter(GetBundleResponse)"
}
