/*
 * Immutable data for one question row in the results list; it always reports view type 0 to the
 * adapter.
 */
package quiz.results

import com.cyriro.android.api.common.Answer

data class QuestionRow(
  val serial: String,
  val index: Int,
  val answer: Answer,
  val subjectText: String,
  val questionText: String,
  val isLocked: Boolean,
  val isFlagged: Boolean,
  val isCorrect: Boolean,
  val highlightText: String?
) : QuestionListRow(0)
