/*
 * Exam card row model with view type 2; its equality decides whether the adapter's diff treats two
 * rows as the same content.
 */
package app.ui.callbacks

import android.text.SpannableStringBuilder
import com.cyriro.android.api.SelectedExamData.ExamData

data class SelectExamExamRow(
  val examData: ExamData,
  val descriptiveName: String,
  val questionAndSubjectCount: SpannableStringBuilder,
  val premiumAccessLabelVisibility: Int,
  val borderIsVisible: Boolean
) : ExamRow(2) {

  // The spannable is compared and hashed by its text
  override fun equals(other: Any?): Boolean {
    if (other is SelectExamExamRow) {
      if (other.examData == examData && other.descriptiveName == descriptiveName
        && other.questionAndSubjectCount.toString() == questionAndSubjectCount.toString()
        && other.premiumAccessLabelVisibility == premiumAccessLabelVisibility
        && other.borderIsVisible == borderIsVisible) {
        return true
      }
    }
    return false
  }

  /**
   * Adds up the field hashes, hashing the spannable through its string so that rows equal under
   * equals hash alike. For example, two rows whose counts differ only in styling spans are equal
   * and share a hash.
   */
  override fun hashCode(): Int =
    examData.hashCode() + descriptiveName.hashCode() + questionAndSubjectCount.toString().hashCode() +
      premiumAccessLabelVisibility.hashCode() + borderIsVisible.hashCode()
}
