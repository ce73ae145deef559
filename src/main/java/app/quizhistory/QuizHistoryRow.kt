/*
 * Sealed base for quiz history rows; the rows shown use viewType 1 through 7, one per row kind.
 */
package app.quizhistory

sealed class QuizHistoryRow(val viewType: Int)
