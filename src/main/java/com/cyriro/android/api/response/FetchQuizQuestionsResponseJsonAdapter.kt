/*
 * Serialises FetchQuizQuestionsResponse as a single-key JSON object. Parsing begins with
 * beginObject and loops while keys remain. It must call endObject before building the result, so a
 * reader that is not at an object start fails immediately. A List<Question> adapter, fetched from
 * Moshi at construction, converts the question list itself.
 */
package com.cyriro.android.api.response

import com.cyriro.android.api.common.Question
import com.squareup.moshi.Moshi as A_2
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter as l
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class FetchQuizQuestionsResponseJsonAdapter(
  moshi: A_2
): l<FetchQuizQuestionsResponse>() {

  val options: JsonReader.Options =
      JsonReader.Options.of("result")

  val listOfQuestionAdapter: l<List<Question>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Question::class.java), emptySet(), "result")

  override fun fromJson(reader: JsonReader): FetchQuizQuestionsResponse {
    var result: List<Question>? = null

    reader.beginObject()
    // Key order does not matter, and the loop ends when the object has no more names.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> result = listOfQuestionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result",
            "result", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    return FetchQuizQuestionsResponse(
        result = result ?: throw Util.missingProperty("result", "result", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: FetchQuizQuestionsResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Output is always exactly {"result": [...]}, and unknown keys skipped on reading are not
    // preserved.
    writer.beginObject()
    writer.name("result")
    listOfQuestionAdapter.toJson(writer, value.result)
    writer.endObject()
  }

  override fun toString(): String =
      "GeneratedJsonAdapter(FetchQuizQuestionsResponse)"
}
