package com.cyriro.android.api.common

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize
import quiz.QuizDisplayMode
import quiz.QuizMode
import quiz.QuizScope
import quiz.QuizSource
import java.time.LocalDateTime

/** A quiz taken or in progress; the field order is the parcel order. */
@Parcelize
data class Quiz(
    @Json(name = "objectId") val objectId: String?,
    @Json(name = "createdAt") val createdAt: ParseDate?,
    @Json(name = "mode") val mode: QuizMode?,
    @Json(name = "examId") val examId: String?,
    @Json(name = "displayMode") val displayMode: QuizDisplayMode,
    @Json(name = "correctCount") var correctCount: Int,
    @Json(name = "incorrectCount") var incorrectCount: Int,
    @Json(name = "durationSeconds") val durationSeconds: Long,
    @Json(name = "answers") var answers: List<Answer>,
    @Json(name = "levelUpLevel") val levelUpLevel: ParsePointer?,
    @Json(name = "endTime") val endTime: LocalDateTime?,
    @Json(name = "questionSerials") val questionSerials: List<String>,
    @Json(name = "currentQuestionIndex") val currentQuestionIndex: Int,
    @Json(name = "scope") val scope: QuizScope,
    @Json(name = "questionSource") val questionSource: QuizSource?,
    @Json(name = "timeLimitMinutes") val timeLimitMinutes: Int,
    @Json(name = "subjectIds") val subjectIds: List<String>,
    @Json(name = "selections") val selections: Map<String, Set<String>>,
    @Json(name = "isSubmitted") val isSubmitted: Boolean,
    @Json(name = "halfwayPromptShown") val halfwayPromptShown: Boolean,
    @Json(name = "isPaid") val isPaid: Boolean,
    @Json(name = "examVersion") val examVersion: ExamVersion?,
    @Json(name = "levelUpSubjectId") val levelUpSubjectId: String?,
    @Json(name = "mockExamId") val mockExamId: String?,
    @Json(name = "levelUpProgress") val levelUpProgress: LevelUpProgress?,
    @Json(name = "levelUpOldLevelNumber") val levelUpOldLevelNumber: Int
) : Parcelable {
    val questionIds: List<String> get() = questionSerials
    val questions: List<String> get() = questionSerials
    val currentIndex: Int get() = currentQuestionIndex
    val timeElapsed: Long get() = durationSeconds
    val levelUp: LevelUpProgress? get() = levelUpProgress
}
