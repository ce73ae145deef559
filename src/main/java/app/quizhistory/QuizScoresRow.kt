/*
 * Wraps the quiz scores view state as a list row with viewType 3.
 */
package app.quizhistory

import app.quizscores.QuizScoresViewState

data class QuizScoresRow(val viewState: QuizScoresViewState) : QuizHistoryRow(3)
