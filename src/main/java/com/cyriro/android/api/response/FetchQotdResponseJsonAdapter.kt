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
 * Only "result" is kept from the object; other keys are passed over by the -1 branch.
 */
class FetchQotdResponseJsonAdapter(
  moshi: A_2
): l<FetchQotdResponse>() {

  val options: c_2 =
      c_2.o("result")

  val listOfQuestionAdapter: l<List<Question>> =
      moshi.b(E_2.f(List::class.java, Question::class.java), y_2.y, "result")

  override fun b(reader: o_2): FetchQotdResponse {
    // Stays null when the key is missing, which makes the constructor call throw.
    var result: List<Question>? = null

    reader.b()
    while (reader.m()) {
      when (reader.A(options)) {
        // A JSON null throws here, an error separate from the absent-key one.
        0 -> result = listOfQuestionAdapter.b(reader) ?: throw e_2.j("result",
            "result", reader)
        -1 -> {
          reader.C()
          reader.D()
        }
      }
    }
    reader.h()

    return FetchQotdResponse(
        result = result ?: throw e_2.e("result", "result", reader)
    )
  }

  override fun d(writer: r, value: FetchQotdResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.b()
    writer.l("result")
    listOfQuestionAdapter.d(writer, value.result)
    writer.f()
  }

  override fun toString(): String =
      "GeneratedJsonAdapter(FetchQotdResponse)"
}
