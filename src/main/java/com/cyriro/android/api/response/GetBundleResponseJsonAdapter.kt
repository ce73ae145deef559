package com.cyriro.android.api.response

import app.dispatch6.c_2
import com.cyriro.android.api.common.AppBundle
import Ib.y_2
import la.A_2
import la.E_2
import la.l
import la.o_2
import la.r
import na.e_2

/**
 * Keyed by "results", not "result"; a payload using "result" falls to the -1 branch and then fails
 * as missing.
 */
class GetBundleResponseJsonAdapter(
  moshi: A_2
): l<GetBundleResponse>() {

  val options: c_2 =
      c_2.o("results")

  val listOfAppBundleAdapter: l<List<AppBundle>> =
      moshi.b(E_2.f(List::class.java, AppBundle::class.java), y_2.y, "results")

  override fun b(reader: o_2): GetBundleResponse {
    // Stays null without a "results" key, and the return then throws.
    var results: List<AppBundle>? = null

    reader.b()
    while (reader.m()) {
      when (reader.A(options)) {
        // A JSON null list throws here; an empty list is accepted.
        0 -> results = listOfAppBundleAdapter.b(reader) ?: throw e_2.j("results",
            "results", reader)
        -1 -> {
          reader.C()
          reader.D()
        }
      }
    }
    reader.h()

    return GetBundleResponse(
        results = results ?: throw e_2.e("results", "results", reader)
    )
  }

  override fun d(writer: r, value: GetBundleResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.b()
    writer.l("results")
    listOfAppBundleAdapter.d(writer, value.results)
    writer.f()
  }

  override fun toString(): String =
      "GeneratedJsonAdapter(GetBundleResponse)"
}
