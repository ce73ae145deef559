package quavilix

import android.view.View

// Refreshes the scroll dividers whenever the exam list (0) or the version list (1) scrolls
class ExamListScrollListener(
    val fragment: SwitchExamFragment,
    val listId: Int
) : View.OnScrollChangeListener {
    override fun onScrollChange(view: View?, x: Int, y: Int, oldX: Int, oldY: Int) {
        // Both ids take the same path because updateScrollButtons itself checks which list is
        // visible.
        when (listId) {
            0 -> fragment.updateScrollButtons()
            else -> fragment.updateScrollButtons()
        }
    }
}
