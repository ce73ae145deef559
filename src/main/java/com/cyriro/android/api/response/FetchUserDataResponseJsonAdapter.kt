package com.cyriro.android.api.response

import app.dispatch6.c_2
import com.cyriro.android.api.common.UserData
import Ib.y_2
import la.A_2
import la.l
import la.o_2
import la.r
import na.e_2

/**
 * Object with a single kept key, "result"; other keys fall to the -1 branch.
 */
class FetchUserDataResponseJsonAdapter(
  moshi: A_2
): l<FetchUserDataResponse>() {

  val options: c_2 =
      c_2.o("result")

  val userDataAdapter: l<UserData> =
      moshi.b(UserData::class.java, y_2.y, "result")

  override fun b(reader: o_2): FetchUserDataResponse {
    // Null until "result" is read; absence makes the return throw.
    var result: UserData? = null

    reader.b()
    while (reader.m()) {
      when (reader.A(options)) {
        // A null user-data value throws here, not as a missing key.
        0 -> result = userDataAdapter.b(reader) ?: throw e_2.j("result", "result",
            reader)
        -1 -> {
          reader.C()
          reader.D()
        }
      }
    }
    reader.h()

    return FetchUserDataResponse(
        result = result ?: throw e_2.e("result", "result", reader)
    )
  }

  override fun d(writer: r, value: FetchUserDataResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.b()
    writer.l("result")
    userDataAdapter.d(writer, value.result)
    writer.f()
  }

  override fun toString(): String =
      "GeneratedJsonAdapter(FetchUserDataResponse)"
}
