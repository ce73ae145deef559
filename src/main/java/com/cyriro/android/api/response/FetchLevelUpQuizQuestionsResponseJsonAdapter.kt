package com.cyriro.android.api.response

import app.dispatch6.c_2
import com.cyriro.android.api.common.Question
import Ib.y_2
import la.A_2
import la.E_2
import la.l
import la.o_2
import la.r
import na.e_2

/**
 * Reads and writes a JSON object keyed by "result"; any other key takes the -1 branch and is never
 * stored.
 */
class FetchLevelUpQuizQuestionsResponseJsonAdapter(
  moshi: A_2
): l<FetchLevelUpQuizQuestionsResponse>() {

  val options: c_2 =
      c_2.o("result")

  val listOfQuestionAdapter: l<List<Question>> =
      moshi.b(E_2.f(List::class.java, Question::class.java), y_2.y, "result")

  override fun b(reader: o_2): FetchLevelUpQuizQuestionsResponse {
    // Stays null until "result" is read; if the key never appears, building the response below
    // throws.
    var result: List<Question>? = null

    reader.b()
    while (reader.m()) {
      when (reader.A(options)) {
        // An explicit JSON null throws here at once, an error separate from the absent-key one
        // after the loop.
        0 -> result = listOfQuestionAdapter.b(reader) ?: throw e_2.j("result", "result",
            reader)
        -1 -> {
          reader.C()
          reader.D()
        }
      }
    }
    reader.h()

    return FetchLevelUpQuizQuestionsResponse(
        result = result ?: throw e_2.e("result", "result", reader)
    )
  }

  override fun d(writer: r, value: FetchLevelUpQuizQuestionsResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.b()
    writer.l("result")
    listOfQuestionAdapter.d(writer, value.result)
    writer.f()
  }

  override fun toString(): String =
      "GeneratedJsonAdapter(FetchLevelUpQuizQuestionsResponse)"
}
