/*
 * Wraps the study activity view state as a list row with viewType 4.
 */
package app.quizhistory

import app.studyactivity.StudyActivityViewState

data class StudyActivityRow(val viewState: StudyActivityViewState) : QuizHistoryRow(4)
