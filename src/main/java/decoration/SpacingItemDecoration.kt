/*
 * Adds a bottom gap between RecyclerView rows, and never one after the last row.
 */
package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Leaves [spacing] pixels below every row but the last. */
class SpacingItemDecoration(val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        // With 5 items, last is 4, so positions 0 to 3 get spacing and position 4 none; a view
        // with no adapter position (-1), or a list with no adapter, gets none.
        outRect.set(0, 0, 0, if (position in 0 until last) spacing else 0)
    }
}
