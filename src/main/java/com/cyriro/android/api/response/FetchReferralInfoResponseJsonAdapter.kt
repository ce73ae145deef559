/*
 * Translates FetchReferralInfoResponse to and from JSON, where the Kotlin property referralInfo is
 * stored under the "result" key. Reading and writing both hand that value to a ReferralInfo
 * adapter fetched from Moshi. This class only handles the surrounding object.
 */
package com.cyriro.android.api.response

import com.cyriro.android.api.common.ReferralInfo
import com.squareup.moshi.Moshi as A_2
import com.squareup.moshi.JsonAdapter as l
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class FetchReferralInfoResponseJsonAdapter(
  moshi: A_2
): l<FetchReferralInfoResponse>() {

  val options: JsonReader.Options =
      JsonReader.Options.of("result")

  val referralInfoAdapter: l<ReferralInfo> =
      moshi.adapter(ReferralInfo::class.java, emptySet(), "referralInfo")

  override fun fromJson(
    reader: JsonReader
  ): FetchReferralInfoResponse {
    var referralInfo: ReferralInfo? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Error messages give both names, the property referralInfo first and the JSON key
        // "result" second. For example, a null value reports referralInfo at "result".
        0 -> referralInfo = referralInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("referralInfo",
            "result", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    return FetchReferralInfoResponse(
        referralInfo = referralInfo ?: throw Util.missingProperty("referralInfo", "result",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: FetchReferralInfoResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    // This writes the JSON name rather than the property name, so the output round-trips through
    // fromJson.
    writer.name("result")
    referralInfoAdapter.toJson(writer, value.referralInfo)
    writer.endObject()
  }

  override fun toString(): String =
      "GeneratedJsonAdapter(FetchReferralInfoResponse)"
}
