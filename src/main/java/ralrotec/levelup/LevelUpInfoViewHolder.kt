/*
 * Shows a scroll view between two shadow views and sets each shadow fully visible or hidden
 * depending on whether the content can scroll further that way. The holder registers itself as
 * both the layout and the scroll listener, so the shadows are recomputed after every relayout and
 * every scroll.
 */
package ralrotec.levelup

import android.view.View
import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import app.dispatch6.ThreeViewBinding

class LevelUpInfoViewHolder(internal val binding: ThreeViewBinding) :
    LevelUpViewHolder(binding.root as FrameLayout),
    View.OnLayoutChangeListener,
    NestedScrollView.OnScrollChangeListener {

    /**
     * canScrollVertically(-1) checks for content above and (1) for content below. For example, at
     * the top of a long page the top shadow's alpha is 0 and the bottom's is 1.
     */
    fun updateScrollShadows() = with(binding) {
        val shadowMax = 1f
        (topShadow as View).alpha = if ((scrollView as NestedScrollView).canScrollVertically(-1)) shadowMax else 0f
        (bottomShadow as View).alpha = if ((scrollView as NestedScrollView).canScrollVertically(1)) shadowMax else 0f
    }

    init {
        // Update the scroll shadows on layout and scroll changes
        (binding.root as FrameLayout).addOnLayoutChangeListener(this)         // layout
        (binding.scrollView as NestedScrollView).setOnScrollChangeListener(this)   // scroll
    }

    override fun onScrollChange(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int,
    ) {
        updateScrollShadows()
    }

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        updateScrollShadows()
    }
}
