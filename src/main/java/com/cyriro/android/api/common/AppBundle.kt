/*
 * Models the downloaded exam catalogue: lookups scan exams for an exact CompositeKey match and
 * turn the hit into an ExamData.
 */
package com.cyriro.android.api.common

import com.cyriro.android.api.SelectedExamData.ExamData
import com.squareup.moshi.Json

/** The exam catalogue: every exam version the app offers. */
data class AppBundle(
    @Json(name = "objectId") val objectId: String,
    @Json(name = "name") val name: String,
    @Json(name = "meta") val meta: Meta,
    @Json(name = "exams") val exams: List<ExamMetadata>
) {
    /** minVersion is the lowest app version that can read this bundle. */
    data class Meta(@Json(name = "minVersion") val minVersion: Int)

    val metadataList: List<ExamMetadata> get() = exams

    /**
     * Linear scan that returns the first entry whose key equals both examId and version; null when
     * none matches.
     */
    fun examMetadataFor(key: CompositeKey): ExamMetadata? = exams.firstOrNull { it.compositeKey == key }

    /**
     * Builds a fresh ExamData from the matched entry, so isUnlocked is always false here.
     */
    fun examFor(key: CompositeKey): ExamData? = examMetadataFor(key)?.exam

    /**
     * Same result as examFor under another name.
     */
    fun findExamData(key: CompositeKey): ExamData? = examFor(key)
}
