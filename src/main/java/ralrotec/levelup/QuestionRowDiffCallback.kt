/*
 * Lets DiffUtil match question list rows across updates, so a changed row is rebound in place
 * rather than replaced.
 */
package ralrotec.levelup

import androidx.recyclerview.widget.DiffUtil
import quiz.results.QuestionListRow
import quiz.results.QuestionRow

/**
 * The diff of a question list ([kind] 8): question rows are the same item when they show the same
 * question (its serial); other rows when they are of the same type.
 */
class QuestionRowDiffCallback(val kind: Int) : DiffUtil.ItemCallback<QuestionListRow>() {
    override fun areItemsTheSame(oldItem: QuestionListRow, newItem: QuestionListRow): Boolean = when {
        // For example, the same serial with a new flag is the same item with changed contents, so
        // the row is rebound. The object empty rows compare by view type, and then by identity.
        oldItem is QuestionRow && newItem is QuestionRow -> oldItem.serial == newItem.serial
        else -> oldItem.viewType == newItem.viewType
    }

    override fun areContentsTheSame(oldItem: QuestionListRow, newItem: QuestionListRow): Boolean =
        oldItem == newItem
}
