package ralrotec.levelup

import androidx.recyclerview.widget.DiffUtil

class SubjectDiffCallback : DiffUtil.ItemCallback<ListRow>() {
    // Subject rows are the same item when they show the same subject name
    override fun areItemsTheSame(oldItem: ListRow, newItem: ListRow): Boolean {
        return when {
            oldItem is SubjectRow && newItem is SubjectRow -> {
                oldItem.subjectInfo.subject.name == newItem.subjectInfo.subject.name
            }
            else -> oldItem.type == newItem.type
        }
    }

    override fun areContentsTheSame(oldItem: ListRow, newItem: ListRow): Boolean {
        // Data-class equality, so any change, such as isSelected, rebinds the row.
        return oldItem == newItem
    }
}
