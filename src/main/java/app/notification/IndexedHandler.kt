/*
 * One class serves several roles, and the kind decides which cast on view is valid. Pairing a kind
 * with the wrong view fails with ClassCastException when the handler runs.
 */
package app.notification

import app.ui.callbacks.ExamSelected
import app.ui.callbacks.SelectExamPresenter
import app.ui.callbacks.SelectExamViewModel
import app.ui.callbacks.loadCatalogue
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

/**
 * A small holder by [kind]: 16 holds a label in [view] (an exam row's premium label, the exam
 * card's badge). As the select-exam
 * screen's handlers: 4 takes the list's footer button for the presenter in [view] (go on with the
 * exam already selected), 5 loads the catalogue for the view model in [view].
 */
class IndexedHandler(val kind: Int, val view: Any) : Consumer<Any>, Function<Any?, Observable<Any>> {
    val label: Any get() = view

    /**
     * Ignores the emitted value. It resolves a path for the currently selected exam and, on
     * success, copies ExamSelected into the view model's latest state. With no exam selected it
     * returns before any request.
     */
    override fun accept(value: Any) {
        val presenter = view as SelectExamPresenter
        val viewModel = presenter.view.viewModel
        val selected = presenter.examSelectionPathHelper.repository.examStore.current() ?: return
        presenter.examSelectionPathHelper.resolve(selected).subscribe({ path ->
            viewModel.setState(viewModel.latest.copy(action = ExamSelected(path)))
        }, {})
    }

    /**
     * Ignores its input and returns the catalogue stream for the view model's datastore.
     */
    override fun apply(value: Any?): Observable<Any> = loadCatalogue((view as SelectExamViewModel).datastore)
}
