/*
 * Shows ListRow items in a RecyclerView with four view types: header title, subject row, unlock
 * button row and alert row. getItemViewType takes each row's type number, onCreateViewHolder
 * inflates the matching binding, and onBindViewHolder fills header and subject rows while other
 * rows bind nothing. Subject rows report clicks to subjectClickListener, and button rows report
 * them to unlockClickListener. Row identity and change checks come from the shared DIFF_CALLBACK.
 */
package ralrotec.levelup

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import com.cyriro.android.R
import com.cyriro.android.databinding.LevelUpSubjectRowBinding
import com.cyriro.android.databinding.RalroTecAlertRowBinding
import com.cyriro.android.databinding.RalroTecButtonRowBinding
import com.cyriro.android.databinding.RalroTecTitleRowBinding
import com.cyriro.android.widget.LevelUpProgressWidget
import viewutils.ButtonViewUtils
import model.PerfectProgress
import model.ScorePercent

open class SubjectListAdapter(
    val subjectClickListener: (SubjectInfo) -> Unit,
    val unlockClickListener: () -> Unit,
) : ListAdapter<ListRow, BaseViewHolder>(DIFF_CALLBACK) {

    /**
     * The row's type number is used directly as the view type, so it must be 0 to 3; for example
     * SubjectRow passes 1, which maps to SubjectViewHolder.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            0 -> {
                val binding = RalroTecTitleRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                HeaderViewHolder(binding)
            }
            1 -> {
                val binding = LevelUpSubjectRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                SubjectViewHolder(binding)
            }
            2 -> {
                val binding = RalroTecButtonRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                val button = binding.root
                val holder = ButtonViewHolder(button)
                // The click is set once at creation because it needs no row data, so every button
                // row calls unlockClickListener.
                button.setOnClickListener { unlockClickListener() }
                holder
            }
            3 -> {
                val binding = RalroTecAlertRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                // Alert rows reuse ButtonViewHolder but get no click listener.
                ButtonViewHolder(binding.root)
            }
            else -> throw IllegalArgumentException()
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val row = getItem(position)

        when (row) {
            is HeaderRow -> {
                // require throws IllegalArgumentException if the holder's class does not match the
                // row's class.
                require(holder is HeaderViewHolder)
                val titleHolder = holder
                val text = (titleHolder.binding.root as TextView)
                text.text = row.title
            }
            is SubjectRow -> {
                require(holder is SubjectViewHolder)
                val subjectHolder = holder
                // The listener is set again on every bind, so a recycled view reports the subject
                // it currently shows.
                val clickListener = { _: View -> subjectClickListener(row.subjectInfo) }
                val binding = subjectHolder.binding
                val subjectInfo = row.subjectInfo
                val subject = subjectInfo.subject
                with(binding) {
                    val subjectRow = root

                    // Locked subjects disable the row and its radio button, show checkIcon and
                    // draw the name in gray_4 instead of gray_7.
                    subjectRow.isEnabled = !subjectInfo.isLocked
                    subjectRow.setBackgroundResource(row.backgroundRes)
                    subjectRow.setOnClickListener(clickListener)

                    // Starts from the typeface captured when the holder was created, so switching
                    // between BOLD and NORMAL does not build on a style set in an earlier bind.
                    subjectName.setTypeface(
                        subjectHolder.typeface,
                        if (row.isSelected) Typeface.BOLD else Typeface.NORMAL
                    )
                    val textColor = if (subjectInfo.isLocked) R.color.gray_4 else R.color.gray_7
                    ButtonViewUtils.setTextColorRes(subjectName, textColor)
                    subjectName.text = subject.name

                    levelText.text = row.currentLevelText

                    levelsLayout.isVisible = row.isSelected
                    radioButton.isChecked = row.isSelected
                    radioButton.isEnabled = !subjectInfo.isLocked
                    checkIcon.isVisible = subjectInfo.isLocked

                    val levels = subjectInfo.levels

                    // Rebuild the level widgets only for the selected subject
                    if (row.isSelected) {
                        // Holders are recycled, so the widgets added in the previous bind are
                        // removed first; unselected rows keep their old widgets, but the layout
                        // holding them is hidden.
                        for (widget in subjectHolder.levelWidgets) {
                            levelsLayout.removeView(widget)
                        }
                        // For example, three levels give three new widgets whose ids are stored in
                        // level order, so levelFlow lays them out in that order and drops the ids
                        // of the removed widgets.
                        val ids = IntArray(levels.size)
                        subjectHolder.levelWidgets = levels.mapIndexed { i, level ->
                            val levelWidget = LevelUpProgressWidget(subjectRow.context, null)
                            val viewId = View.generateViewId()
                            levelWidget.id = viewId
                            levelWidget.completionState = level
                            levelsLayout.addView(levelWidget)
                            ids[i] = viewId
                            levelWidget
                        }
                        levelFlow.referencedIds = ids
                    }

                    radioButton.contentDescription = when {
                        // Uses the percent of the last ScorePercent level, or 0 if there is none.
                        // Empty or all-PerfectProgress levels get the locked string.
                        levels.isNotEmpty() && levels.any { it !is PerfectProgress } -> {
                            // For example, if the last ScorePercent among the levels has percent
                            // 75, then 75 goes into the description, even when PerfectProgress
                            // levels come after it.
                            val scorePercent = levels.findLast { it is ScorePercent }

                            subjectRow.resources.getString(
                                R.string.levelUp_subjectPicker_description_subject,
                                subject.name,
                                row.currentLevelText,
                                (scorePercent as? ScorePercent)?.percent ?: 0,
                            )
                        }
                        else -> {
                            subjectRow.resources.getString(
                                R.string.levelUp_subjectPicker_description_subjectLocked,
                                subject.name
                            )
                        }
                    }
                }
            }
            else -> {}
        }
    }

    companion object {
        /**
         * A single callback instance is shared by every adapter instance.
         */
        val DIFF_CALLBACK = SubjectDiffCallback()
    }
}
