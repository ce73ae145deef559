/*
 * Bundles a quiz with optional review settings and up to three question-fetch requests into a
 * Parcelable, so it can be put in a Bundle or Intent.
 */
package com.cyriro.android.takequiz

import android.os.Parcelable

import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.request.FetchLevelUpQuizQuestionsRequest
import com.cyriro.android.api.request.FetchMockExamQuestionsRequest
import com.cyriro.android.api.request.FetchQuizQuestionsRequest

import kotlinx.parcelize.Parcelize

@Parcelize
data class TakeQuizParams(
    val quiz: Quiz,
    val reviewMode: Boolean = false,
    val reviewModeTitle: String? = null,
    val fetchQuizQuestionsRequest: FetchQuizQuestionsRequest? = null,
    val fetchMockExamQuestionsRequest: FetchMockExamQuestionsRequest? = null,
    val fetchLevelUpQuizQuestionsRequest: FetchLevelUpQuizQuestionsRequest? = null
) : Parcelable {
    /**
     * These getters only read back reviewModeTitle, reviewMode and fetchQuizQuestionsRequest; the
     * mock-exam and level-up requests have no matching accessor.
     */
    val title: String? get() = reviewModeTitle
    val isReviewMode: Boolean get() = reviewMode
    val request: FetchQuizQuestionsRequest? get() = fetchQuizQuestionsRequest
}
