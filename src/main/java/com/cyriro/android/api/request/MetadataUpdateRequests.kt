/*
 * Models PUT bodies for a UserExamMetadata object, each carrying one field.
 */
package com.cyriro.android.api.request

import com.cyriro.android.api.common.ParseDate
import com.squareup.moshi.Json

/** PUT bodies for a UserExamMetadata object; a null exam date clears it. */
data class ExamDateRequest(@Json(name = "examDate") val examDate: ParseDate?)

/**
 * Sends the complete list of disabled subject ids.
 */
data class DisabledSubjectsRequest(@Json(name = "disabledSubjectIds") val disabledSubjectIds: List<String>)

/**
 * Sends the complete list of bookmarked question ids.
 */
data class BookmarksRequest(@Json(name = "bookmarkedQuestionIds") val bookmarkedQuestionIds: List<String>)
