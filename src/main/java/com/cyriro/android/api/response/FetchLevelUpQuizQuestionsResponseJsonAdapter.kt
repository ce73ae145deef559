/*
 * Converts between JSON objects and FetchLevelUpQuizQuestionsResponse, whose only field comes from
 * the "result" key. fromJson walks the object's keys and hands the "result" value to a
 * List<Question> adapter obtained from Moshi. It builds the response once the object closes.
 * toJson writes the same single key back through that adapter.
 */
package com.cyriro.android.api.response

import com.cyriro.android.api.common.Question
import com.squareup.moshi.Moshi as A_2
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter as l
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class FetchLevelUpQuizQuestionsResponseJsonAdapter(
  moshi: A_2
): l<FetchLevelUpQuizQuestionsResponse>() {

  /**
   * selectName matches against these names, so index 0 means "result" and -1 means any other key.
   */
  val options: JsonReader.Options =
      JsonReader.Options.of("result")

  val listOfQuestionAdapter: l<List<Question>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Question::class.java), emptySet(), "result")

  override fun fromJson(reader: JsonReader): FetchLevelUpQuizQuestionsResponse {
    var result: List<Question>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A duplicate "result" key overwrites the earlier list. An explicit JSON null throws
        // instead of yielding null.
        0 -> result = listOfQuestionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result", "result",
            reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    return FetchLevelUpQuizQuestionsResponse(
        result = result ?: throw Util.missingProperty("result", "result", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: FetchLevelUpQuizQuestionsResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("result")
    listOfQuestionAdapter.toJson(writer, value.result)
    writer.endObject()
  }

  override fun toString(): String =
      "GeneratedJsonAdapter(FetchLevelUpQuizQuestionsResponse)"
}
