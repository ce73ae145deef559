/*
 * Declares the row types of the settings tab's list, each fixing its view type: 4 footer, 5 exam
 * card, 6 the four plan-card sections, 7 menu entry, 8 the lone button row. The four type-6 rows
 * share one view type, so one holder kind draws them all, and the diff separates them only by
 * title and equality. The holders wrap their bindings' roots, and `selections` exposes the
 * adapter's event channel that taps post to.
 */
package app.settings

import app.binding.ChartBinding
import app.binding.SwitchRowBinding
import app.core.FourViewBinding
import app.events.EventChannel
import app.exam.ExamOptions
import app.widgets.ActionBinding
import com.cyriro.android.util.AccessibleText

// The rows of the settings tab's list (SettingsTabListAdapter); each one's view type picks its holder.

/** The footer row: one message (the app version) and a button. */
data class FragmentActivityHost(val message: String) : SettingsRow(4)

/** The exam card: title, description, progress caption and the scheduled exam date. */
data class ToggleRow(
    val showOrganizationBadge: Boolean,
    val subtitle: String,
    override val value: String,
    val caption: AccessibleText,
    override val title: String,
    val showExamDate: Boolean,
    val showGroup: Boolean,
) : SettingsRow(5)

/** The card's link section. */
data class LinkRow(
    override val title: CharSequence,
    val subtitle: CharSequence,
    val showGroup: Boolean,
    val label: CharSequence,
    val detail: CharSequence,
    val showDetail: Boolean,
) : SettingsRow(6)

/** The card's action section; a tap on its button posts [value], the id of the action. */
data class ActionRow(
    override val title: CharSequence,
    val description: CharSequence,
    val linkText: CharSequence?,
    val label: CharSequence,
    val enabled: Boolean,
    override val value: Int,
) : SettingsRow(6)

/** The card's info section. */
data class InfoRow(override val title: CharSequence, override val value: CharSequence, val detail: CharSequence) : SettingsRow(6)

/** The card's switch section. */
data class SwitchRow(override val title: CharSequence, val showGroup: Boolean, val detail: CharSequence) : SettingsRow(6)

/** A list entry: icon, label (a string resource) and the id its tap posts. */
data class IconRow(val iconRes: Int, val label: Int, val viewId: Int, val showSpace: Boolean) : SettingsRow(7) {
    /**
     * A menu entry posts its view id, so taps are told apart by id rather than by row object.
     */
    override val value: Int get() = viewId
}

/**
 * ITEM is a single object, so its equality is identity and the diff always finds it unchanged.
 */
object SettingsRows {
    /** The row with only a button. */
    object ITEM : SettingsRow(8)
}

/** The holders of the settings tab's list share the settings lists' base holder. */
typealias RowViewHolder = SettingsViewHolder

class HeaderViewHolder(val binding: ExamOptions) : RowViewHolder(binding.root)

class ExamCardViewHolder(val binding: ChartBinding) : RowViewHolder(binding.root)

class ActionViewHolder(val binding: FourViewBinding) : RowViewHolder(binding.root)

class MenuRowViewHolder(val binding: ActionBinding) : RowViewHolder(binding.root)

class EmptyRowViewHolder(val binding: SwitchRowBinding) : RowViewHolder(binding.root)

/** What a tapped row posts: its value (an action or screen id). */
val SettingsTabListAdapter.selections: EventChannel<Any> get() = events
