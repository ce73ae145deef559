/*
 * Reads and writes PostParseObjectResponse, turning "objectId" into a String and "createdAt" into
 * a LocalDateTime through adapters looked up on the Moshi instance. Parsing ignores key order and
 * unknown keys, and both values must be present and non-null. Writing emits both keys in a fixed
 * order.
 */
package com.cyriro.android.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.time.LocalDateTime

class PostParseObjectResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PostParseObjectResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("objectId", "createdAt")
    private val objectIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "objectId")
    /**
     * The passed Moshi must supply a LocalDateTime adapter, and the timestamp text must be in a
     * format that adapter accepts.
     */
    private val createdAtAdapter: JsonAdapter<LocalDateTime> =
        moshi.adapter(LocalDateTime::class.java, emptySet(), "createdAt")

    override fun fromJson(reader: JsonReader): PostParseObjectResponse? {
        reader.beginObject()
        var objectId: String? = null
        var createdAt: LocalDateTime? = null
        // A known key may repeat, and the later value overwrites the earlier one; for example, two
        // "objectId" entries keep the second.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> objectId = objectIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("objectId",
                        "objectId", reader)
                // A null timestamp throws here, before the remaining keys are read.
                1 -> createdAt = createdAtAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
                        "createdAt", reader)
            }
        }
        reader.endObject()
        return PostParseObjectResponse(
                objectId = objectId ?: throw Util.missingProperty("objectId", "objectId", reader),
                createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PostParseObjectResponse?) {
        if (value_ == null) {
            // A null value is rejected instead of being written as JSON null. The message points
            // callers who need that to nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("objectId")
        objectIdAdapter.toJson(writer, value_.objectId)
        writer.name("createdAt")
        createdAtAdapter.toJson(writer, value_.createdAt)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(PostParseObjectResponse)"
    }
}
