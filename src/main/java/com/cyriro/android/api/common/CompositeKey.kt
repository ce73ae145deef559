/*
 * Models an exam-and-version key that Moshi reads from JSON and that can be parcelled.
 */
package com.cyriro.android.api.common

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * Identifies one version of one exam: the exam's key (its guid, also used as its name in the
 * catalogue and as the exam key sent with recorded quizzes) and the content version.
 */
@Parcelize
data class CompositeKey(
    @Json(name = "examId") val examId: String,
    @Json(name = "version") val version: ExamVersion
) : Parcelable {
    /**
     * These aliases all read examId or version, so equality and hashing of keys rest only on the
     * two constructor fields.
     */
    val examName: String get() = examId
    val examGuid: String get() = examId
    val examKey: String get() = examId
    val examVersion: ExamVersion get() = version
}
