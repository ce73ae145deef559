/*
 * Holds the nested LevelUpSubjectsAdapter list for the subject selection page. It sets two views'
 * alpha from the list's scroll range, recomputed on every layout and scroll change. The callbacks
 * it receives are handed to the inner adapter. LevelUpConfigAdapter reads and writes
 * selectedPosition on bind, so it does not repeat its automatic scroll.
 */
package ralrotec.levelup

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.q_2

/**
 * ViewHolder for selecting subjects
 */
class LevelUpSelectSubjectsViewHolder(
    internal val binding: q_2,
    onSubjectSelected: (String) -> Unit,
    onActionClick: () -> Unit,
) : LevelUpViewHolder(binding.z as FrameLayout), View.OnLayoutChangeListener, View.OnScrollChangeListener {

    /**
     * The subject lambda wraps onSubjectSelected, while onActionClick is passed through unchanged.
     */
    internal val subjectsAdapter = LevelUpSubjectsAdapter(
        { subjectId -> onSubjectSelected(subjectId) },
        onActionClick,
    )

    /**
     * -1 means no scroll target has been recorded yet; it matches the not-found value from
     * indexOfFirst.
     */
    var selectedPosition: Int = -1

    init {
        // Update the scroll shadows on layout and scroll changes
        (binding.z as FrameLayout).addOnLayoutChangeListener(this)   // layout
        (binding.B as RecyclerView).setOnScrollChangeListener(this)   // scroll

        (binding.B as RecyclerView).adapter = subjectsAdapter
    }

    /**
     * C's alpha is 1 when the list can scroll up and A's is 1 when it can scroll down; otherwise
     * each is 0.
     */
    fun updateScrollShadows() = with(binding) {
        val recyclerView = B as RecyclerView
        (C as View).alpha = if (recyclerView.canScrollVertically(-1)) 1f else 0f
        (A as View).alpha = if (recyclerView.canScrollVertically(1)) 1f else 0f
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

    override fun onScrollChange(
        v: View?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int,
    ) {
        updateScrollShadows()
    }
}
