/*
 * Defines the rows of the settings lists and their holders. Each row carries a fixed view type (0
 * value, 1 action, 2 section) that the adapter maps to a holder. The shared diff callback treats
 * two rows as the same item when their view type and title match, then compares their contents by
 * equality.
 */
package app.settings

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.core.FourViewBinding
import app.dispatch6.ThreeViewBinding
import com.google.firebase.messaging.q_2

/**
 * A row of a settings list (the detail lists and the settings tab); a tap on it posts its [value].
 * Rows without a title or a value keep the empty defaults.
 */
abstract class SettingsRow(val viewType: Int) {
    open val title: CharSequence get() = ""
    open val value: Any? get() = null

    /** The settings tab's adapter names the view type so. */
    val type: Int get() = viewType

    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<SettingsRow>() {
            override fun areItemsTheSame(oldItem: SettingsRow, newItem: SettingsRow) =
                oldItem.viewType == newItem.viewType && oldItem.title == newItem.title

            // Data-class rows compare field by field; rows that are not data classes fall back to
            // identity.
            override fun areContentsTheSame(oldItem: SettingsRow, newItem: SettingsRow) = oldItem == newItem
        }
    }
}

/** A setting with its current value shown beside its title (e.g. "Theme", "Dark"). */
data class SettingsValueRow(override val title: CharSequence, override val value: CharSequence) : SettingsRow(0)

/** A row that runs an action; [value] says which. */
data class SettingsActionRow(override val title: CharSequence, override val value: Any) : SettingsRow(1)

/** A section row that opens its section; [value] says which. */
data class SettingsSectionRow(override val title: CharSequence, override val value: Any) : SettingsRow(2)

abstract class SettingsViewHolder(view: View) : RecyclerView.ViewHolder(view)

class SettingsValueViewHolder(val binding: FourViewBinding) : SettingsViewHolder(binding.root)

class SettingsActionViewHolder(val binding: q_2) : SettingsViewHolder(binding.z)

class SettingsSectionViewHolder(val binding: ThreeViewBinding) : SettingsViewHolder(binding.root)
