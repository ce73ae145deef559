/*
 * Reads and writes ParsePointer as a JSON object with the keys __type, className and objectId,
 * using one String adapter for all three. className and objectId are required and non-null. If
 * __type is absent, fromJson reaches the Kotlin defaults constructor through reflection so type
 * becomes Pointer, and it caches that constructor in constructorRef. toJson writes all three keys.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated JSON adapter for [ParsePointer].
 */
public class ParsePointerJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ParsePointer>() {
  /**
   * Index order matches the when branches: 0 is __type, 1 is className, 2 is objectId.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("__type", "className", "objectId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  @Volatile
  private var constructorRef: Constructor<ParsePointer>? = null

  override fun fromJson(reader: JsonReader): ParsePointer {
    var type: String? = null
    var className: String? = null
    var objectId: String? = null
    // Bit 0 stands for type, the first constructor parameter and the only one with a default; all
    // bits start set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "__type",
              reader)
          // -1 and 0xfffffffe gives 0xfffffffe, marking type as supplied.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className",
            "className", reader)
        2 -> objectId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("objectId",
            "objectId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // True only when __type was read, so casting type to String cannot fail.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ParsePointer(type as String, className ?: throw Util.missingProperty("className","className",reader), objectId ?: throw Util.missingProperty("objectId", "objectId",
          reader))
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ParsePointer> = this.constructorRef ?:
          ParsePointer::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // Required fields are checked before the reflective call, so a missing className or objectId
      // raises Moshi's missing-property error. mask0 keeps bit 0 set, so the null type is replaced
      // by its default.
      return localConstructor.newInstance(
          type,
          className ?: throw Util.missingProperty("className","className",reader),
          objectId ?: throw Util.missingProperty("objectId", "objectId",
          reader),
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, `value`: ParsePointer?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("__type")
    // type is written even when it holds the default, so the output always carries __type.
    stringAdapter.toJson(writer, value.type)
    writer.name("className")
    stringAdapter.toJson(writer, value.className)
    writer.name("objectId")
    stringAdapter.toJson(writer, value.objectId)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ParsePointer)"
}
