/*
 * Merges account bundle updates, exam selections and preference updates into one stream, combined
 * by a MultiHandler built with this instance. Runs of equal bundles or selections are filtered out
 * before combining, while preference updates pass through unfiltered.
 */
package app.exam.date

import app.account.AccountRepository
import app.account.SelectedExamPreferences
import io.reactivex.rxjava3.internal.operators.observable.ObservableDistinctUntilChanged
import app.operators.StreamFunctions
import io.reactivex.rxjava3.core.Observable
import app.ui2.MultiHandler
import examupdate.ExamUpdateCheck

class ExamDataCombiner(datastore: AccountRepository, val selectedExamData: SelectedExamPreferences) : ExamUpdateCheck {

    override val examPreferences: SelectedExamPreferences get() = selectedExamData

    /**
     * Nothing is emitted until all three sources have emitted once. After that, any change on one
     * source emits again using the latest values of the other two.
     */
    val combined = Observable.combineLatest(
        ObservableDistinctUntilChanged(
            datastore.bundleUpdates,
            StreamFunctions.identity,
            StreamFunctions.equality,
        ),
        ObservableDistinctUntilChanged(
            selectedExamData.examSelections,
            StreamFunctions.identity,
            StreamFunctions.equality,
        ),
        selectedExamData.preferenceUpdates,
        MultiHandler(18, this)
    )
}
