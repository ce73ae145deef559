/*
 * Declares the exam list's row types, the reducer's actions and load results, the navigation
 * targets and the ExamDataState state. Each row carries its RecyclerView view type. DiffCallback
 * lets a list adapter match exam rows by exam key and all other rows by equality.
 */
package app.ui.callbacks

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/** A row of the exam list; [viewType] picks its holder: 0 and 1 headers, 2 an exam, 3 the button. */
abstract class ExamRow(val viewType: Int) {

    /** Exam rows are the same item when they show the same exam; other rows when equal. */
    object DiffCallback : DiffUtil.ItemCallback<ExamRow>() {
        override fun areItemsTheSame(oldItem: ExamRow, newItem: ExamRow): Boolean =
            if (oldItem is SelectExamExamRow && newItem is SelectExamExamRow) {
                // Two rows with the same compositeKey but changed data count as the same item with
                // changed contents, so DiffUtil updates the row rather than removing and re-adding
                // it.
                oldItem.examData.compositeKey == newItem.examData.compositeKey
            } else {
                // Headers compare by their primary flag; ExamButtonRow is an object and equals
                // only itself.
                oldItem == newItem
            }

        override fun areContentsTheSame(oldItem: ExamRow, newItem: ExamRow): Boolean = oldItem == newItem
    }
}

/** A header with fixed text: the title (primary, type 1) or the list's subtitle (type 0). */
data class ExamHeaderRow(val primary: Boolean) : ExamRow(if (primary) 1 else 0)

/** The footer button below the exams. */
object ExamButtonRow : ExamRow(3)

open class ExamViewHolder(view: View) : RecyclerView.ViewHolder(view)

class HeaderViewHolder(val textView: TextView) : ExamViewHolder(textView)

/** An action reduced into [ExamDataState]. */
abstract class ExamSelectionAction

/** The catalogue loaded; as an action it carries what was loaded in [result]. */
open class ExamBundleSuccess(val result: Any? = null) : ExamSelectionAction()

data class ExamResultChanged(val result: ExamLoadResult) : ExamSelectionAction()

/** How loading one exam ended. */
abstract class ExamLoadResult

object Failure : ExamLoadResult()

/** The catalogue is still loading. */
object ExamBundleLoading

/** Where the select-exam screen leads. */
abstract class NavigationEvent

object GoToHome : NavigationEvent()

object GoBack : NavigationEvent()

/**
 * NavigationEventForwarder drops NoNavigation, so it stands for staying put.
 */
object NoNavigation : NavigationEvent()

/** The last action and the catalogue's state: [Success] with the bundle or [ExamBundleLoading]. */
data class ExamDataState(
    val action: Any? = null,
    val bundleState: Any? = null
)

object SelectExamActions {
    /** The back button's action. */
    val back = Back

    /**
     * Back is an ExamSelectionAction, so it can be reduced like any other action.
     */
    object Back : ExamSelectionAction()
}
