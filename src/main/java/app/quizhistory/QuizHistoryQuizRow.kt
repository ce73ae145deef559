/*
 * One quiz entry with its display choices worked out in advance: tint and score colors as color
 * resources, score text, visibility and lock flags, and optional level-up text, under viewType 6.
 */
package app.quizhistory

import androidx.annotation.ColorRes
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.util.AccessibleText

data class QuizHistoryQuizRow(
  val quiz: Quiz,
  @ColorRes val iconTintColorRes: Int,
  @ColorRes val scoreBackgroundColorRes: Int,
  val scoreText: String,
  val scoreIsVisible: Boolean,
  val perfectScoreIconIsVisible: Boolean,
  val isLocked: Boolean,
  val qotdCorrectIconIsVisible: Boolean,
  val qotdIncorrectIconIsVisible: Boolean,
  val levelUpText: AccessibleText?
) : QuizHistoryRow(6)
