/*
 * Binds a subject score row's inflated layout to typed fields by looking up each child by id once,
 * in bind. If one of the five children is missing, bind fails straight away with that id's
 * resource name rather than failing later at first use. The root must itself be a ConstraintLayout
 * or the cast throws.
 */
package scorerow

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.cyriro.android.R
import com.cyriro.android.widget.PPProgressBar

/** The views of a subject's score row: its name, correct count, score and progress bar with label. */
class SubjectScoreRowBinding(
    private val rootView: ConstraintLayout,
    val titleText: TextView,
    val correctCountText: TextView,
    val scoreText: TextView,
    val progressBar: PPProgressBar,
    val progressLabel: TextView,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): SubjectScoreRowBinding = SubjectScoreRowBinding(
            view as ConstraintLayout,
            find(view, R.id.subject_score_row_title),
            find(view, R.id.subject_score_row_correct_count),
            find(view, R.id.subject_score_row_score),
            find(view, R.id.subject_score_row_progress),
            find(view, R.id.subject_score_row_progress_label),
        )

        /**
         * T is inferred from the constructor parameter, so a widget of another type fails with a
         * ClassCastException inside bind.
         */
        private fun <T : View> find(view: View, id: Int): T = ViewBindings.findChildViewById(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
