/*
 * Turns a list of config page states into pager pages of two kinds, picked by each state's
 * viewType: an info page built on a NestedScrollView and a subject selection page built on a
 * RecyclerView. Page views are built by hand from an inflated layout, and each required child is
 * checked in turn so that a missing one is reported by its resource name. Selection holders
 * forward subject choices and action clicks into two shared event channels, which callers observe
 * as Observables. On each bind, the adapter rebuilds the inner row list and decides where to
 * scroll it.
 */
package ralrotec.levelup

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.events.EventChannel
import app.dispatch6.ThreeViewBinding
import com.google.firebase.messaging.q_2
import io.reactivex.rxjava3.core.Observable

/**
 * Adapter for all levelup config page views
 */
class LevelUpConfigAdapter : ListAdapter<LevelUpConfigPageViewState, LevelUpViewHolder>(DIFF_CALLBACK) {

    /**
     * Every selection page holder pushes subject ids into this channel. Outside code only sees it
     * through the Observable below.
     */
    private val subjectSelectedRelay: EventChannel<String> = EventChannel()

    val subjectSelected: Observable<String> = subjectSelectedRelay

    private val unlockClickRelay: EventChannel<Unit> = EventChannel()

    val unlockClicks: Observable<Unit> = unlockClickRelay

    /**
     * The view type comes from the state itself, so onCreateViewHolder and onBindViewHolder switch
     * on the same value: 0 for the info page and 1 for subject selection.
     */
    override fun getItemViewType(position: Int) = getItem(position).viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LevelUpViewHolder {
        // Each branch updates missingId before each lookup, so the exception names the first child
        // that was absent. For example, if the first lookup succeeds but the NestedScrollView is
        // missing, missingId is 2131362886 when the throw runs.
        when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558557, parent, false)
                var missingId = 2131362000
                val bottomShadow = ViewBindings.findChildViewById<View>(view, 2131362000)
                if (bottomShadow != null) {
                    missingId = 2131362886
                    val scrollView = ViewBindings.findChildViewById<NestedScrollView>(view, 2131362886)
                    if (scrollView != null) {
                        missingId = 2131363158
                        val topShadow = ViewBindings.findChildViewById<View>(view, 2131363158)
                        if (topShadow != null) {
                            return LevelUpInfoViewHolder(
                                ThreeViewBinding(view as FrameLayout, bottomShadow, scrollView, topShadow, 7),
                            )
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558554, parent, false)
                var missingId = 2131362000
                val bottomShadow = ViewBindings.findChildViewById<View>(view, 2131362000)
                if (bottomShadow != null) {
                    missingId = 2131362821
                    val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, 2131362821)
                    if (recyclerView != null) {
                        missingId = 2131363158
                        val topShadow = ViewBindings.findChildViewById<View>(view, 2131363158)
                        if (topShadow != null) {
                            // The lambdas forward into the adapter's relays, so every selection
                            // holder feeds the same two streams.
                            return LevelUpSelectSubjectsViewHolder(
                                q_2(view as FrameLayout, bottomShadow, recyclerView, topShadow, 7),
                                onSubjectSelected = { subjectId -> subjectSelectedRelay.accept(subjectId) },
                                onActionClick = { unlockClickRelay.accept(Unit) },
                            )
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            else -> throw IllegalArgumentException("Unsupported viewType for LevelUpConfigAdapter: $viewType")
        }
    }

    /**
     * Only type 1 gets data bound here; the info page has nothing bound.
     */
    override fun onBindViewHolder(holder: LevelUpViewHolder, position: Int) {
        when (val viewType = getItemViewType(position)) {
            // The cast relies on viewType 1 being carried by LevelUpSelectSubjectsPageViewState,
            // and require fails fast if the holder is of the other kind.
            1 -> (getItem(position) as LevelUpConfigPageViewState.LevelUpSelectSubjectsPageViewState).let { state ->
                require(holder is LevelUpSelectSubjectsViewHolder)
                // Rows are ordered link, subject rows, action, then the optional info row. When
                // the info row is shown, it is therefore always at rows.lastIndex.
                val rows = buildList<ListRow> {
                    add(LinkRow(state.link))
                    addAll(state.subjectRows)
                    add(ActionRow)
                    if (state.showInfoRow) add(InfoRow)
                }
                holder.subjectsAdapter.submitList(rows)
                // Default scroll position to selected subject
                val newSelectedPosition = rows.indexOfFirst { row -> row is SwitchRow && row.checked }
                // selectedPosition remembers the last target, so rebinding with an unchanged
                // selection does not jump back. On a first bind with nothing checked, -1 equals
                // the holder's initial value and no scroll is posted.
                if (holder.selectedPosition != newSelectedPosition) {
                    holder.selectedPosition = newSelectedPosition
                    val recyclerView = holder.binding.B as RecyclerView
                    // The scroll is posted with a delay rather than run inline, so it happens
                    // after this bind has returned.
                    recyclerView.postDelayed({ recyclerView.scrollToPosition(newSelectedPosition) }, 50L)
                } else if (state.showInfoRow) {
                    // Otherwise scroll down to the info row
                    val recyclerView = holder.binding.B as RecyclerView
                    // This is reached only when the selection is unchanged and the info row is
                    // shown. It smooth-scrolls to the last row, which is the info row given the
                    // order built above.
                    recyclerView.postDelayed({ recyclerView.smoothScrollToPosition(rows.lastIndex) }, 100L)
                }
            }
            0 -> {
                // no-op
            }
            else -> throw IllegalArgumentException("Invalid viewType for LevelUpConfigAdapter: $viewType")
        }
    }

    companion object {
        val DIFF_CALLBACK = LevelUpDiffCallback(0)
    }
}
