/*
 * Wraps the study progress view state as a list row with viewType 1.
 */
package app.quizhistory

import app.studyprogress.StudyProgressViewState

data class StudyProgressRow(val viewState: StudyProgressViewState) : QuizHistoryRow(1)
