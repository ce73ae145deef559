/*
 * Turns the select-exam state into list rows. The exam store's current value decides which row
 * gets the border.
 */
package app.notification

import android.content.res.Resources
import android.text.SpannableStringBuilder
import android.view.View
import app.account.AccountRepository
import app.ui.callbacks.ExamButtonRow
import app.ui.callbacks.ExamDataState
import app.ui.callbacks.ExamHeaderRow
import app.ui.callbacks.ExamRow
import app.ui.callbacks.SelectExamExamRow
import app.ui.callbacks.Success
import com.cyriro.android.R

/**
 * Builds the exam list from the loaded catalogue: the headers, one row per exam (its first
 * version), the footer button. The premium label shows on paid exams; the border on the exam
 * already selected. Nothing but the headers while the catalogue loads.
 */
class ExamInteractor(val repository: AccountRepository, val resources: Resources) {

    operator fun invoke(state: ExamDataState): List<ExamRow> {
        // Any bundle state other than Success gives only the two headers, with no exam rows and no
        // button.
        val bundle = (state.bundleState as? Success)?.bundle ?: return listOf(ExamHeaderRow(true), ExamHeaderRow(false))
        // Null when no exam is selected, so then no row shows a border.
        val selected = repository.examStore.current()?.compositeKey?.examId
        // distinctBy keeps the first metadata for each examId in bundle order, so later versions
        // of the same exam add no rows.
        val exams = bundle.exams.distinctBy { it.compositeKey.examId }.map { metadata ->
            SelectExamExamRow(
                examData = metadata.exam,
                descriptiveName = metadata.description.orEmpty(),
                questionAndSubjectCount = SpannableStringBuilder(
                    resources.getQuantityString(R.plurals.select_exam_question_count, metadata.questionCount, metadata.questionCount)
                ),
                premiumAccessLabelVisibility = if (metadata.isFree) View.GONE else View.VISIBLE,
                borderIsVisible = metadata.compositeKey.examId == selected
            )
        }
        // The order is fixed: the true header, the false header, the exam rows, then the button.
        // An empty bundle gives the headers and the button only.
        return listOf(ExamHeaderRow(true), ExamHeaderRow(false)) + exams + ExamButtonRow
    }
}
