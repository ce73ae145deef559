/*
 * Defines each grid cell's view type and how the adapter diffs cells.
 */
package app.obsarix

import androidx.recyclerview.widget.DiffUtil

/** One cell of the question grid sheet: a question or the message of an empty tab. */
sealed interface GridCell {
    val viewType: Int

    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<GridCell>() {
            // Question cells match by index, so a changed colour or flag updates the same cell in
            // place. Empty messages match only when they are equal.
            override fun areItemsTheSame(oldItem: GridCell, newItem: GridCell) =
                if (oldItem is ObsaRixItem && newItem is ObsaRixItem) oldItem.index == newItem.index else oldItem == newItem

            override fun areContentsTheSame(oldItem: GridCell, newItem: GridCell) = oldItem == newItem
        }
    }
}
