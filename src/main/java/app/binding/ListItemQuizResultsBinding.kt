/*
 * A view binding for the quiz history card. inflate loads the layout and hands the root to bind,
 * which looks up each child by id and fails at once when one is missing, so a changed layout shows
 * up on the first bind.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.cyriro.android.R
import com.google.android.material.card.MaterialCardView

/** The views of layout list_item_quiz_results: a taken quiz on the stats tab's history. */
class ListItemQuizResultsBinding(
    private val rootView: MaterialCardView,
    val quizCard: MaterialCardView,
    val quizIcon: ImageView,
    val quizName: TextView,
    val levelText: TextView,
    val labelText: TextView,
    val markerIcon: ImageView,
    val stateIcon: ImageView,
    val detailIcon: ImageView,
    val badgeText: TextView,
) : ViewBinding {

    /**
     * Returns the same card that quizCard holds.
     */
    override fun getRoot(): MaterialCardView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ListItemQuizResultsBinding =
            bind(inflater.inflate(R.layout.list_item_quiz_results, parent, attachToParent))

        /**
         * The root card is passed twice, so quizCard is the root view itself, not a child.
         */
        @JvmStatic
        fun bind(view: View): ListItemQuizResultsBinding = ListItemQuizResultsBinding(
            view as MaterialCardView,
            view,
            find(view, R.id.quiz_icon),
            find(view, R.id.quiz_name),
            find(view, R.id.quiz_level_text),
            find(view, R.id.quiz_label_text),
            find(view, R.id.quiz_marker_icon),
            find(view, R.id.quiz_state_icon),
            find(view, R.id.quiz_detail_icon),
            find(view, R.id.quiz_badge_text),
        )

        /**
         * Searches only the children of view; a missing id throws a NullPointerException that
         * names the id's resource.
         */
        private fun <T : View> find(view: View, id: Int): T = ViewBindings.findChildViewById(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
