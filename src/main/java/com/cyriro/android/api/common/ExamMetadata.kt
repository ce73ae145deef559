/*
 * Models one catalogue entry for an exam version, with counts, flags and mock exams, and converts
 * itself into the ExamData the selection screens pass around.
 */
package com.cyriro.android.api.common

import com.cyriro.android.api.SelectedExamData.ExamData
import com.squareup.moshi.Json

/** One exam version as the catalogue (bundle) lists it. */
data class ExamMetadata(
    @Json(name = "objectId") val objectId: String,
    @Json(name = "name") val name: String,
    @Json(name = "compositeKey") val compositeKey: CompositeKey,
    @Json(name = "description") val description: String? = null,
    @Json(name = "questionCount") val questionCount: Int = 0,
    @Json(name = "freeQuestionCount") val freeQuestionCount: Int = 0,
    @Json(name = "isFree") val isFree: Boolean = false,
    @Json(name = "hasBonusContent") val hasBonusContent: Boolean = false,
    @Json(name = "mockExams") val mockExams: List<MockExam>? = null,
    @Json(name = "excludedSubjects") val excludedSubjects: List<String>? = null
) {
    /**
     * key is an alias of compositeKey.
     */
    val key: CompositeKey get() = compositeKey
    /**
     * Every read builds a new ExamData with isUnlocked always false, so granting access must
     * happen on the copy, not through this getter.
     */
    val exam: ExamData get() = ExamData(objectId, name, compositeKey, isFree, false)
}
