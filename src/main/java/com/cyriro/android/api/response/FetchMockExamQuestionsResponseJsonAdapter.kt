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
 * Handles one key, "result"; an unknown key takes the -1 branch and leaves result untouched.
 */
class FetchMockExamQuestionsResponseJsonAdapter(
  moshi: A_2
): l<FetchMockExamQuestionsResponse>() {

  val options: c_2 =
      c_2.o("result")

  val listOfQuestionAdapter: l<List<Question>> =
      moshi.b(E_2.f(List::class.java, Question::class.java), y_2.y, "result")

  override fun b(reader: o_2): FetchMockExamQuestionsResponse {
    // Null means "result" was not seen; the return below throws in that case, not an empty list.
    var result: List<Question>? = null

    reader.b()
    while (reader.m()) {
      when (reader.A(options)) {
        // A null list value fails here, before the object is finished, not at the end.
        0 -> result = listOfQuestionAdapter.b(reader) ?: throw e_2.j("result",
            "result", reader)
        -1 -> {
          reader.C()
          reader.D()
        }
      }
    }
    reader.h()

    return FetchMockExamQuestionsResponse(
        result = result ?: throw e_2.e("result", "result", reader)
    )
  }

  override fun d(writer: r, value: FetchMockExamQuestionsResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.b()
    writer.l("result")
    listOfQuestionAdapter.d(writer, value.result)
    writer.f()
  }

  override fun toString(): String =
      "GeneratedJsonAdapter(FetchMockExamQuestionsResponse)"
}
