/*
 * Models one subscription that grants access to the exams listed in examKeys.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.Json

/** Paid or granted access to exams, until expiresDate. */
data class Subscription(
    @Json(name = "objectId") val objectId: String,
    @Json(name = "examKeys") val examKeys: List<String>,
    @Json(name = "expiresDate") val expiresDate: ParseDate?,
    @Json(name = "isAutoRenewing") val isAutoRenewing: Boolean = false,
    @Json(name = "source") val source: String? = null,
    /** When the current period began; null when the server does not say. */
    @Json(name = "startDate") val startDate: ParseDate? = null
) {
    /**
     * Returns this same object, not a copy.
     */
    val subscription: Subscription get() = this

    /**
     * Case-insensitive: the keys ["ABC"] include "abc". An empty examKeys list includes no exam.
     */
    fun includesExam(guid: String): Boolean = examKeys.any { it.equals(guid, ignoreCase = true) }
}
