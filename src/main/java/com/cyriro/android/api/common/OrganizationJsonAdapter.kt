/*
 * Converts Organization to and from a JSON object with the keys objectId and name, both required
 * and non-null when reading. fromJson matches each key against options, decodes values with one
 * shared String adapter, and builds the object only after endObject. toJson writes both keys in a
 * fixed order.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated JSON adapter for [Organization].
 */
public class OrganizationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Organization>() {
  /**
   * A key's position in this list is the index selectName returns, so 0 is objectId and 1 is name;
   * any other key gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("objectId", "name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "objectId")

  override fun fromJson(reader: JsonReader): Organization {
    var objectId: String? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> objectId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("objectId",
            "objectId", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key absent from the input leaves its local null and throws here, while a key given as JSON
    // null has already thrown while being read.
    return Organization(objectId ?: throw Util.missingProperty("objectId", "objectId", reader),
        name ?: throw Util.missingProperty("name", "name", reader))
  }

  override fun toJson(writer: JsonWriter, `value`: Organization?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("objectId")
    stringAdapter.toJson(writer, value.objectId)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Organization)"
}
