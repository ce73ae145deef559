/*
 * Tells the pager's DiffUtil how two page lists relate, matching pages by their kind and comparing
 * contents by data-class equality.
 */
package ralrotec.levelup

import androidx.recyclerview.widget.DiffUtil

/** Pages are the same item when they are the same kind of page; [kind] 0 is the config pager. */
class LevelUpDiffCallback(val kind: Int) : DiffUtil.ItemCallback<LevelUpConfigPageViewState>() {
    /**
     * Info (0) to subjects (1) differs in type, so that change is a removal plus an insertion. A
     * change inside the subject page is a content update of the same item.
     */
    override fun areItemsTheSame(oldItem: LevelUpConfigPageViewState, newItem: LevelUpConfigPageViewState) =
        oldItem.viewType == newItem.viewType

    override fun areContentsTheSame(oldItem: LevelUpConfigPageViewState, newItem: LevelUpConfigPageViewState) =
        oldItem == newItem
}
