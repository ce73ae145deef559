/*
 * Describes the review screen's state and the views a renderer needs: the chosen tab, the rows it
 * lists and each tab's count view.
 */
package review

import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBinding
import results.GroupedQuestions
import results.QuestionFilter
import results.TabCountBinding

/** The review screen's state: its title, the chosen tab, its questions and all groups. */
data class ReviewState(
    val title: String,
    val filter: QuestionFilter,
    val questions: List<Any>,
    val groups: GroupedQuestions,
)

/** The review screen as MultiDispatcher kind 20 renders it (a databinding.ReviewBinding). */
interface ReviewFragment {
    val viewBinding: ViewBinding?
    val adapter: ListAdapter<Any, *>
    /**
     * Keyed by tab, so each QuestionFilter has at most one count view.
     */
    val tabBindings: Map<QuestionFilter, TabCountBinding>
}
