/*
 * Reads and writes ParseDate as a JSON object with the keys iso and __type. While reading,
 * fromJson records in mask0 whether the defaulted type parameter was supplied. If __type was
 * present it calls the constructor directly. Otherwise it calls the constructor Kotlin generates
 * for default arguments through reflection, so type takes its default, and it caches that
 * constructor in constructorRef.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.time.LocalDateTime

/**
 * Generated JSON adapter for [ParseDate].
 */
public class ParseDateJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ParseDate>() {
  private val options: JsonReader.Options = JsonReader.Options.of("iso", "__type")

  private val isoAdapter: JsonAdapter<LocalDateTime> = moshi.adapter(LocalDateTime::class.java,
      emptySet(), "iso")

  private val typeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  /**
   * Volatile, so a constructor looked up by one thread is seen by other threads; two threads may
   * both look it up, which only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ParseDate>? = null

  override fun fromJson(reader: JsonReader): ParseDate {
    var iso: LocalDateTime? = null
    var type: String? = null
    // All bits start set, meaning "use the default"; bit 1 stands for type, the second constructor
    // parameter, and iso has no default so it has no bit to clear.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> iso = isoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iso", "iso", reader)
        1 -> {
          type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "__type",
              reader)
          // Clears bit 1: -1 and 0xfffffffd gives 0xfffffffd, the value tested after the loop.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equal only when __type was read, so type is non-null and the cast holds.
    if (mask0 == 0xfffffffd.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ParseDate(iso ?: throw Util.missingProperty("iso", "iso", reader), type as String)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ParseDate> = this.constructorRef ?:
          ParseDate::class.java.getDeclaredConstructor(LocalDateTime::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // Passes mask0 as the default bitmask and null for the marker parameter; bit 1 is still set,
      // so the constructor ignores the null type and uses Date.
      return localConstructor.newInstance(
          iso ?: throw Util.missingProperty("iso", "iso", reader),
          type,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, `value`: ParseDate?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("iso")
    isoAdapter.toJson(writer, value.iso)
    writer.name("__type")
    typeAdapter.toJson(writer, value.type)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ParseDate)"
}
