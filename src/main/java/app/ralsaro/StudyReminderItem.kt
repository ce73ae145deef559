/*
 * Describes one reminder card as plain data so the list adapter can diff old and new lists.
 * DIFF_CALLBACK keys cards by kind and compares them with data-class equality. It always returns
 * the new item as the change payload, so a changed card is rebound in place rather than replaced.
 */
package app.ralsaro

import androidx.annotation.StringRes
import androidx.recyclerview.widget.DiffUtil
import app.model.DayOfWeek
import com.cyriro.android.util.AccessibleText

/**
 * One study reminder card as the list shows it: the reminder's switch, its days, time, message,
 * exam countdown and alert row, already worked out from the reminder for display.
 */
data class StudyReminderItem(
    val kind: ReminderType,
    val isOn: Boolean,
    val hasReminder: Boolean,
    @StringRes val title: Int,
    val subtitle: AccessibleText,
    /** Read out for the days row. */
    @StringRes val daysDescription: Int,
    /** Monday to Sunday; a day left out keeps its toggle as it is. */
    val dayChecked: Map<DayOfWeek, Boolean>,
    /** Read out for the time row. */
    @StringRes val timeDescription: Int,
    val timeText: String,
    val timeRowVisible: Boolean,
    /** The message the field starts with; only a card's first bind applies it. */
    val initialMessage: String?,
    val countdownVisible: Boolean,
    val countdownChecked: Boolean,
    val dateText: String,
    val alertVisible: Boolean,
    val controlsEnabled: Boolean,
) {
    companion object {
        /**
         * One card per reminder kind: the same kind is the same card, redrawn in place when anything
         * differs (a change with a payload keeps the card, so the message being typed stays in it).
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<StudyReminderItem>() {
            // The view state holds one item per ReminderType, so kind is unique within a list and
            // identifies the card across updates.
            override fun areItemsTheSame(oldItem: StudyReminderItem, newItem: StudyReminderItem) = oldItem.kind == newItem.kind
            override fun areContentsTheSame(oldItem: StudyReminderItem, newItem: StudyReminderItem) = oldItem == newItem
            // DiffUtil calls this only for items that are the same but whose contents differ.
            // Passing the whole new item lets the bind update every field without recreating the
            // card.
            override fun getChangePayload(oldItem: StudyReminderItem, newItem: StudyReminderItem): Any = newItem
        }
    }
}
