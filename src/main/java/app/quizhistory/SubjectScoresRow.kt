/*
 * Wraps the subject scores view state as a list row with viewType 2.
 */
package app.quizhistory

import app.scores.SubjectScoresViewState

data class SubjectScoresRow(val viewState: SubjectScoresViewState) : QuizHistoryRow(2)
