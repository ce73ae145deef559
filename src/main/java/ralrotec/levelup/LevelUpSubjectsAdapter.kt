package ralrotec.levelup

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.cyriro.android.R
import com.google.android.material.button.MaterialButton

/**
 * The rows of the Level-Up subject page: the title (LinkRow), the subjects (SwitchRow), the plan
 * button (ActionRow) and the preview note (InfoRow). A locked subject is shown but cannot be
 * picked.
 */
class LevelUpSubjectsAdapter(
    val onSubjectSelected: (String) -> Unit,
    val onActionClick: () -> Unit,
) : ListAdapter<ListRow, LevelUpSubjectsAdapter.RowViewHolder>(ROW_DIFF) {

    class RowViewHolder(val root: FrameLayout) : RecyclerView.ViewHolder(root)

    override fun getItemViewType(position: Int) = getItem(position).type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder {
        val context = parent.context
        val root = FrameLayout(context)
        root.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        when (viewType) {
            0, 3 -> root.addView(TextView(context))
            1 -> root.addView(RadioButton(context))
            2 -> root.addView(MaterialButton(context).apply {
                setText(R.string.levelUp_subjectPicker_action)
                setOnClickListener { onActionClick() }
            })
            else -> throw IllegalArgumentException("Unsupported viewType for LevelUpSubjectsAdapter: $viewType")
        }
        return RowViewHolder(root)
    }

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        val view = holder.root.getChildAt(0)
        when (val row = getItem(position)) {
            is LinkRow -> (view as TextView).text = row.link
            is InfoRow -> (view as TextView).setText(R.string.levelUp_subjectPicker_info)
            is SwitchRow -> {
                val subjectInfo = row.subjectInfo
                val button = view as RadioButton
                button.text = "${subjectInfo.subject.name}\n${row.currentLevelText}"
                button.isChecked = row.checked
                button.isEnabled = !subjectInfo.isLocked
                button.contentDescription = if (subjectInfo.isLocked) {
                    view.resources.getString(R.string.levelUp_subjectPicker_description_subjectLocked, subjectInfo.subject.name)
                } else {
                    button.text
                }
                button.setOnClickListener { onSubjectSelected(subjectInfo.subject.id) }
            }
            else -> {}
        }
    }

    companion object {
        val ROW_DIFF = object : DiffUtil.ItemCallback<ListRow>() {
            override fun areItemsTheSame(oldItem: ListRow, newItem: ListRow) = when {
                oldItem is SwitchRow && newItem is SwitchRow -> oldItem.subjectInfo.subject.id == newItem.subjectInfo.subject.id
                else -> oldItem.type == newItem.type
            }

            override fun areContentsTheSame(oldItem: ListRow, newItem: ListRow) = oldItem == newItem
        }
    }
}
