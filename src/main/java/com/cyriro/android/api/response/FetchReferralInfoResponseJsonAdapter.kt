package com.cyriro.android.api.response

import app.dispatch6.c_2
import com.cyriro.android.api.common.ReferralInfo
import Ib.y_2
import la.A_2
import la.l
import la.o_2
import la.r
import na.e_2

/**
 * The Kotlin property is referralInfo, but the JSON key read and written is "result".
 */
class FetchReferralInfoResponseJsonAdapter(
  moshi: A_2
): l<FetchReferralInfoResponse>() {

  val options: c_2 =
      c_2.o("result")

  val referralInfoAdapter: l<ReferralInfo> =
      moshi.b(ReferralInfo::class.java, y_2.y, "referralInfo")

  override fun b(
    reader: o_2
  ): FetchReferralInfoResponse {
    // Null until "result" is read; a missing key throws when the response is built.
    var referralInfo: ReferralInfo? = null

    reader.b()
    while (reader.m()) {
      when (reader.A(options)) {
        // Error calls pass the property name first and the JSON key "result" second.
        0 -> referralInfo = referralInfoAdapter.b(reader) ?: throw e_2.j("referralInfo",
            "result", reader)
        -1 -> {
          reader.C()
          reader.D()
        }
      }
    }
    reader.h()

    return FetchReferralInfoResponse(
        referralInfo = referralInfo ?: throw e_2.e("referralInfo", "result",
            reader)
    )
  }

  /**
   * A null response throws rather than writing JSON null; nullable callers need the wrapper the
   * message names.
   */
  override fun d(writer: r, value: FetchReferralInfoResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.b()
    writer.l("result")
    referralInfoAdapter.d(writer, value.referralInfo)
    writer.f()
  }

  override fun toString(): String =
      "GeneratedJsonAdapter(FetchReferralInfoResponse)"
}
