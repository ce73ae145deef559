/*
 * Routes each emitted value by kind: a row list goes to the fragment's adapter, and anything else
 * goes to the view model as state.
 */
package app.ui.handlers

import app.ui.callbacks.ExamDataState
import app.ui.callbacks.ExamRow
import app.ui.callbacks.SelectExamViewModel
import com.cyriro.android.authentication.selectexam.SelectExamFragment
import io.reactivex.rxjava3.functions.Consumer

/** Kind 2: the exam list's rows into the fragment's adapter; kind 3: a reduced state into the view model. */
class SelectExamConsumer(val kind: Int, val target: Any) : Consumer<Any> {

    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any) {
        when (kind) {
            // The list cast is unchecked, so wrong element types show up only when the adapter
            // uses the rows; every kind except 2 takes the view-model branch.
            2 -> (target as SelectExamFragment).adapter.submitList(value as List<ExamRow>)
            else -> (target as SelectExamViewModel).setState(value as ExamDataState)
        }
    }
}
