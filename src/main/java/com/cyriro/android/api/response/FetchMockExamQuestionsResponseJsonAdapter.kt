/*
 * Reads and writes FetchMockExamQuestionsResponse as a JSON object with one "result" key holding a
 * list of questions. A List<Question> adapter, built once from the Moshi instance at construction,
 * parses the elements. fromJson fills a nullable local while scanning keys and only constructs the
 * response after endObject.
 */
package com.cyriro.android.api.response

import com.cyriro.android.api.common.Question
import com.squareup.moshi.Moshi as A_2
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter as l
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class FetchMockExamQuestionsResponseJsonAdapter(
  moshi: A_2
): l<FetchMockExamQuestionsResponse>() {

  val options: JsonReader.Options =
      JsonReader.Options.of("result")

  val listOfQuestionAdapter: l<List<Question>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Question::class.java), emptySet(), "result")

  override fun fromJson(reader: JsonReader): FetchMockExamQuestionsResponse {
    var result: List<Question>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> result = listOfQuestionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result",
            "result", reader)
        -1 -> {
          // An unrecognised key is dropped together with its whole value, so extra server fields
          // do not break parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // result is still null here only when no "result" key appeared; for example, input {} throws a
    // missing-property error.
    return FetchMockExamQuestionsResponse(
        result = result ?: throw Util.missingProperty("result", "result", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: FetchMockExamQuestionsResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("result")
    listOfQuestionAdapter.toJson(writer, value.result)
    writer.endObject()
  }

  override fun toString(): String =
      "GeneratedJsonAdapter(FetchMockExamQuestionsResponse)"
}
