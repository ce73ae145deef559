package com.cyriro.android.api.response

import app.dispatch6.c_2
import com.cyriro.android.api.common.UserExamMetadata
import Ib.y_2
import la.A_2
import la.l
import la.o_2
import la.r
import na.e_2

/**
 * Reads only the "result" key; other keys take the -1 branch and are not stored.
 */
class FetchUpdateCurrentExamResponseJsonAdapter(
  moshi: A_2
): l<FetchUpdateCurrentExamResponse>() {

  val options: c_2 =
      c_2.o("result")

  val metadataAdapter: l<UserExamMetadata> =
      moshi.b(UserExamMetadata::class.java, y_2.y, "result")

  override fun b(reader: o_2): FetchUpdateCurrentExamResponse {
    // Remains null if "result" is absent, and the return below then throws.
    var result: UserExamMetadata? = null

    reader.b()
    while (reader.m()) {
      when (reader.A(options)) {
        // A JSON null throws immediately, separately from the absent-key check.
        0 -> result = metadataAdapter.b(reader) ?: throw e_2.j("result",
            "result", reader)
        -1 -> {
          reader.C()
          reader.D()
        }
      }
    }
    reader.h()

    return FetchUpdateCurrentExamResponse(
        result = result ?: throw e_2.e("result", "result", reader)
    )
  }

  override fun d(writer: r, value: FetchUpdateCurrentExamResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.b()
    writer.l("result")
    metadataAdapter.d(writer, value.result)
    writer.f()
  }

  override fun toString(): String =
      "GeneratedJsonAdapter(FetchUpdateCurrentExamResponse)"
}
