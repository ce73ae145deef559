package app.factory

import com.cyriro.android.api.common.ExamVersion
import com.cyriro.android.api.common.ParseDate
import com.cyriro.android.api.common.Quiz
import quiz.QuizDisplayMode
import quiz.QuizMode
import quiz.QuizScope
import quiz.QuizSource
import java.time.LocalDateTime

/** Builds new, unanswered quizzes. */
object QuizFactory {

    /**
     * A quiz of [mode] created at [now] over [subjects] (subject ids) and [questionSerials]; the
     * subjects are the user's pick when there are any, unless [scope] is given. A Level-Up quiz
     * keeps its subject and exam version.
     */
    fun create(
        mode: QuizMode,
        now: LocalDateTime,
        subjects: List<String>,
        questionSource: QuizSource?,
        timeLimit: Int,
        questionSerials: List<String> = emptyList(),
        displayMode: QuizDisplayMode = QuizDisplayMode.AS_I_GO,
        scope: QuizScope = if (subjects.isEmpty()) QuizScope.AUTOMATIC else QuizScope.MANUAL,
        examVersion: ExamVersion? = null,
        levelUpSubjectId: String? = null,
    ): Quiz = Quiz(
        objectId = null,
        createdAt = ParseDate(now),
        mode = mode,
        examId = null,
        displayMode = displayMode,
        correctCount = 0,
        incorrectCount = 0,
        durationSeconds = 0L,
        answers = emptyList(),
        levelUpLevel = null,
        endTime = null,
        questionSerials = questionSerials,
        currentQuestionIndex = 0,
        scope = scope,
        questionSource = questionSource,
        timeLimitMinutes = timeLimit,
        subjectIds = subjects,
        selections = emptyMap(),
        isSubmitted = false,
        halfwayPromptShown = false,
        isPaid = false,
        examVersion = examVersion,
        levelUpSubjectId = levelUpSubjectId,
        mockExamId = null,
        levelUpProgress = null,
        levelUpOldLevelNumber = 0,
    )
}
