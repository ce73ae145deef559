/*
 * Converts GetSubscriptionsResponse to and from a JSON object whose only known key is "result",
 * and hands the array itself to a List<Subscription> adapter built once from the Moshi instance.
 * Reading walks the object, keeps the last "result" value and skips every other key. Writing emits
 * exactly that one key.
 */
package com.cyriro.android.api.response

import com.cyriro.android.api.common.Subscription
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

class GetSubscriptionsResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetSubscriptionsResponse>() {
    /**
     * selectName returns the index of the matched name in this list, so 0 means "result" and -1
     * means any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("result")

    private val resultAdapter: JsonAdapter<List<Subscription>>

    init {
        // MutableList::class.java is java.util.List, so this type is List<Subscription>, and the
        // passed Moshi must be able to supply an adapter for Subscription.
        val resultType: Type = Types.newParameterizedType(MutableList::class.java,
                Subscription::class.java)
        resultAdapter = moshi.adapter(resultType, emptySet(),
                "result")
    }

    override fun fromJson(reader: JsonReader): GetSubscriptionsResponse? {
        var result: List<Subscription>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // A "result" that is present but null fails at once. A repeated key overwrites the
                // earlier list.
                0 -> result = resultAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result",
                        "result", reader)
            }
        }
        reader.endObject()
        return GetSubscriptionsResponse(
                result = result ?: throw Util.missingProperty("result", "result", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetSubscriptionsResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        resultAdapter.toJson(writer, value_.result)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(GetSubscriptionsResponse)"
    }
}
