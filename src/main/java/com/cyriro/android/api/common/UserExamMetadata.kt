/*
 * Models the server's per-user, per-exam record: the exam date, subject choices, Level-Up
 * standings and bookmarks, with lookups that treat missing lists as empty or absent.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.Json

/** What the server keeps for one user and one exam. */
data class UserExamMetadata(
    @Json(name = "objectId") val objectId: String,
    @Json(name = "examId") val examId: String,
    @Json(name = "examKey") val examKey: String? = null,
    @Json(name = "examDate") var examDate: ParseDate? = null,
    @Json(name = "disabledSubjectIds") val disabledSubjectIds: List<String>? = null,
    @Json(name = "subjectLevel") val subjectLevel: String? = null,
    @Json(name = "selectedSubjects") val selectedSubjects: List<String>? = null,
    @Json(name = "levelUpProgress") val levelUpProgress: List<LevelUpProgress>? = null,
    @Json(name = "bookmarkedQuestionIds") val bookmarkedQuestionIds: List<String>? = null
) {
    /** The flagged questions of a quiz are the bookmarked ones. */
    val flaggedQuestionSerials: List<String> get() = bookmarkedQuestionIds.orEmpty()

    /**
     * Read-only alias of examDate, which stays var so it can be set directly.
     */
    val scheduledExamDate: ParseDate? get() = examDate

    /** The Level-Up standing kept for the exam given by id or key; null for another exam. */
    fun findLevelUpProgress(examId: String?, examKey: String?): LevelUpProgress? =
        if ((examId != null && examId == this.examId) || (examKey != null && examKey == this.examKey)) {
            // Matches when examId equals this examId or examKey equals this examKey, and a null
            // argument never matches. The result is the first stored standing, or null when the
            // list is null or empty.
            levelUpProgress?.firstOrNull()
        } else {
            // With id "a" stored, asking with ("b", null) has no match and lands here.
            null
        }
}
