/*
 * An exception carrying a Parse error code; from turns a failed HTTP call into one when its body
 * holds a Parse error.
 */
package com.cyriro.android.api

import com.cyriro.android.api.response.ParseErrorResponse
import com.squareup.moshi.Moshi
import retrofit2.HttpException

/** A Parse error answer ({"code":..,"error":..}), e.g. 101 bad login or 209 bad session. */
class ParseException(val code: Int, message: String, cause: Throwable? = null) : Exception(message, cause) {

    companion object {
        const val OBJECT_NOT_FOUND = 101
        const val SCRIPT_FAILED = 141
        const val INVALID_SESSION_TOKEN = 209

        /** Reads the error body of an HTTP failure; any other error is passed on as it is. */
        fun from(error: Throwable, moshi: Moshi): Throwable {
            if (error !is HttpException) return error
            // string() reads the body once, so the body cannot be read again after this.
            val body = error.response()?.errorBody()?.string() ?: return error
            // Unparseable JSON or a JSON null keeps the original error, and the returned exception
            // keeps it as its cause.
            val parsed = runCatching { moshi.adapter(ParseErrorResponse::class.java).fromJson(body) }.getOrNull()
                ?: return error
            return ParseException(parsed.errorCode, parsed.errorDescription, error)
        }
    }
}
