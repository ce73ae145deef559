package app.quiz

import app.account.AppPreferences
import app.account.SelectedExamDataStore
import app.factory.QuizFactory
import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.ExamVersion
import com.cyriro.android.api.common.Quiz
import quiz.QuizDisplayMode
import quiz.QuizMode
import quiz.QuizScope
import java.time.LocalDateTime

/** The selected exam, or null when none is chosen. */
fun SelectedExamDataStore.getExamData(): ExamData? = getSelectedExamData()

/** The user's "show answers" preference: after each question or at the end. */
fun AppPreferences.displayMode(): QuizDisplayMode = showAnswersMode()

/**
 * A new, unanswered quiz of [mode] started at [startTime]; its questions come with the launch
 * request, so it starts with none. A Level-Up quiz keeps its subject and exam version.
 */
fun QuizFactory.createQuiz(
    mode: QuizMode,
    startTime: LocalDateTime,
    displayMode: QuizDisplayMode,
    submitAnswersMode: QuizScope,
    levelUpSubjectId: String? = null,
    examVersion: ExamVersion? = null,
): Quiz = create(
    mode, startTime, emptyList(), null, 0, displayMode = displayMode, scope = submitAnswersMode,
    examVersion = examVersion, levelUpSubjectId = levelUpSubjectId,
)

/** The version's number as the question requests send it: its major number. */
val ExamVersion.number: Int get() = major
