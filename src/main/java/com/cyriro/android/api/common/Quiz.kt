/*
 * Models one quiz as Moshi reads and writes it and as it is parcelled; many getters are plain
 * aliases of stored fields. Answer locking lives in selections: markAnswered maps a serial to the
 * choice ids of that serial's Answer in answers, so the Answer must already be in answers or the
 * lock records an empty set. answeredSerials, answeredCount and lockedSerials all read the keys of
 * selections. Time rules combine timeLimitMinutes, mode and durationSeconds in isTimeUp.
 * attemptCount lives in memory only and resets to 0 in any copy that is rebuilt from JSON or a
 * parcel.
 */
package com.cyriro.android.api.common

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.IgnoredOnParcel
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
    @Json(name = "createdAt") val createdAt: ParseDate,
    @Json(name = "mode") val mode: QuizMode,
    @Json(name = "examId") val examId: String?,
    @Json(name = "displayMode") val displayMode: QuizDisplayMode,
    @Json(name = "correctCount") var correctCount: Int,
    @Json(name = "incorrectCount") var incorrectCount: Int,
    @Json(name = "durationSeconds") val durationSeconds: Long,
    @Json(name = "answers") var answers: List<Answer>,
    @Json(name = "levelUpLevel") val levelUpLevel: ParsePointer?,
    @Json(name = "endTime") var endTime: LocalDateTime?,
    @Json(name = "questionSerials") val questionSerials: List<String>,
    @Json(name = "currentQuestionIndex") val currentQuestionIndex: Int,
    @Json(name = "scope") val scope: QuizScope,
    @Json(name = "questionSource") val questionSource: QuizSource?,
    @Json(name = "timeLimitMinutes") val timeLimitMinutes: Int,
    @Json(name = "subjectIds") val subjectIds: List<String>,
    @Json(name = "selections") var selections: Map<String, Set<String>>,
    @Json(name = "isSubmitted") val isSubmitted: Boolean,
    @Json(name = "halfwayPromptShown") val halfwayPromptShown: Boolean,
    @Json(name = "isPaid") val isPaid: Boolean,
    @Json(name = "examVersion") val examVersion: ExamVersion?,
    @Json(name = "levelUpSubjectId") val levelUpSubjectId: String?,
    @Json(name = "mockExamId") val mockExamId: String?,
    @Json(name = "levelUpProgress") val levelUpProgress: LevelUpProgress?,
    @Json(name = "levelUpOldLevelNumber") val levelUpOldLevelNumber: Int,
    /** A mock exam half answered asks the user on: its halfway prompt is up. */
    @Json(name = "showHalfwayPrompt") val showHalfwayPrompt: Boolean = false
) : Parcelable {
    // Read-only aliases: questionIds and questions are the same list, and timeElapsed and
    // elapsedSeconds both read durationSeconds.
    val questionIds: List<String> get() = questionSerials
    val questions: List<String> get() = questionSerials
    val currentIndex: Int get() = currentQuestionIndex
    val timeElapsed: Long get() = durationSeconds
    val levelUp: LevelUpProgress? get() = levelUpProgress
    val elapsedSeconds: Long get() = durationSeconds
    /** The mock exam this quiz takes, as a pointer. */
    val mockExamPointer: ParsePointer? get() = mockExamId?.let { ParsePointer(className = "MockExam", objectId = it) }
    // advanceMode returns scope itself, not mode.
    val advanceMode: QuizScope get() = scope
    val examMode: QuizMode get() = mode

    /** How many times this quiz was sent to be recorded; kept in memory only, not sent or parcelled. */
    @IgnoredOnParcel @Transient var attemptCount: Int = 0

    /** When the quiz was finished; the server keeps it as the end time. */
    var finishedAt: LocalDateTime?
        get() = endTime
        set(value) { endTime = value }

    /** A timed quiz runs on past its limit; any other quiz with a limit ends there. */
    val allowsOvertime: Boolean get() = mode == QuizMode.TIMED
    // Reads the file-level constant, so every quiz gets the same 5-minute warning.
    val timeWarningMinutes: Int get() = TIME_WARNING_MINUTES

    // Limit 30 in a non-TIMED mode: 1800 seconds is time up and 1799 is not. A limit of 0 or
    // below, or TIMED mode, is never time up.
    fun isTimeUp(): Boolean = timeLimitMinutes > 0 && !allowsOvertime && durationSeconds >= timeLimitMinutes * 60L

    /** The serials whose answer is locked in, kept as the keys of [selections]. */
    val answeredSerials: List<String> get() = selections.keys.toList()

    // Counts locked questions, the keys of selections, not the entries in answers.
    fun answeredCount(): Int = selections.size

    /** Answers lock for good once the quiz has ended; before that, question by question. */
    val lock: LocalDateTime? get() = endTime
    // Same as answeredSerials: a new list of the selection keys on each read.
    val lockedSerials: List<String> get() = answeredSerials
    // Follows only isSubmitted; an endTime alone does not make the quiz read-only.
    val isReadOnly: Boolean get() = isSubmitted

    /** A quiz carries no exam key of its own; its exam is matched by [examId]. */
    val examKey: String? get() = null

    // Same effect as markAnswered.
    fun lockQuestion(serial: String) = markAnswered(serial)

    /** Records a choice made for a question; [lock] also locks the question's answer. */
    fun selectChoice(serial: String, choiceId: String, lock: Boolean) {
        // Locking takes the question's choices from its Answer in answers, through markAnswered.
        if (lock) markAnswered(serial)
    }

    // Locking the same serial again replaces its entry with the choices the Answer holds at that
    // moment.
    fun markAnswered(serial: String) {
        // Replaces the map with a new one instead of editing it, so any reference to the old map
        // keeps its old contents.
        selections = selections + (serial to selectionOf(serial))
    }

    // Keeps every field but selections, which is rebuilt only from the given serials; all other
    // locks are dropped and repeated serials collapse to one key.
    fun copy(answeredSerials: List<String>): Quiz = copy(selections = answeredSerials.associateWith { selectionOf(it) })

    // Uses the first Answer with this serial; if there is none, the result is an empty set.
    private fun selectionOf(serial: String): Set<String> =
        answers.find { it.questionSerial == serial }?.selectedChoiceIds ?: emptySet()
}

/** Minutes before the limit at which the timer shows its warning. */
private const val TIME_WARNING_MINUTES = 5
