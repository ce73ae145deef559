/*
 * Provides a four-page adapter, one page per QuizTab value, where each page is a vertical
 * RecyclerView listing one filtered set of question rows. Each page's row adapter is built with a
 * QuizResultsFilterAction that holds this adapter and a filter kind. A row tap on any page is
 * therefore emitted on selectionChannel, tagged with the tab it came from.
 */
package quiz.results

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.events.EventChannel
import com.cyriro.android.R

class QuizResultsAdapter : RecyclerView.Adapter<QuestionRowsViewHolder>() {

    /**
     * Row taps from every page flow through this one channel; selections refers to the same
     * object.
     */
    val selectionChannel = EventChannel<QuestionRowSelectionAndTab>()
    val selections = selectionChannel
    /**
     * The integer is the filter kind that QuizResultsFilterAction turns into a tab: 0 all, 1
     * correct, 2 flagged, 3 incorrect.
     */
    val allAdapter = QuestionRowsAdapter(QuizResultsFilterAction(this, 0), null, null, null, null)
    val correctAdapter = QuestionRowsAdapter(QuizResultsFilterAction(this, 1), null, null, null, null)
    val incorrectAdapter = QuestionRowsAdapter(QuizResultsFilterAction(this, 3), null, null, null, null)
    val flaggedAdapter = QuestionRowsAdapter(QuizResultsFilterAction(this, 2), null, null, null, null)

    override fun getItemCount(): Int = QuizTab.values().size

    /**
     * Page order is 0 all, 1 flagged, 2 incorrect, 3 correct, and each page gets its own view id;
     * any other position leaves the page's id and adapter unchanged.
     */
    override fun onBindViewHolder(holder: QuestionRowsViewHolder, position: Int) = with(
        requireNotNull(holder.itemView as? RecyclerView) { "Failed requirement." }) {
        if (position == 0) {
            id = R.id.quiz_results_questions_recycler_view_all
            adapter = allAdapter
        } else if (position == 1) {
            id = R.id.quiz_results_questions_recycler_view_flagged
            adapter = flaggedAdapter
        } else if (position == 2) {
            id = R.id.quiz_results_questions_recycler_view_incorrect
            adapter = incorrectAdapter
        } else if (position == 3) {
            id = R.id.quiz_results_questions_recycler_view_correct
            adapter = correctAdapter
        }
    }

    /**
     * Each page is a bare RecyclerView filling the parent; binding supplies its id and adapter
     * later.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionRowsViewHolder {
        val view = RecyclerView(parent.context, null)
        view.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.MATCH_PARENT,
        )
        view.layoutManager = LinearLayoutManager(parent.context)
        return QuestionRowsViewHolder(view)
    }
}
