package app.exam.date

import app.account.AccountRepository
import app.account.SelectedExamPreferences
import io.reactivex.rxjava3.internal.operators.observable.ObservableDistinctUntilChanged as DistinctStream
import app.operators.StreamFunctions
import io.reactivex.rxjava3.core.Observable as GridAdapter
import app.ui2.MultiHandler
import examupdate.ExamUpdateCheck

class ExamDataCombiner(datastore: AccountRepository, val selectedExamData: SelectedExamPreferences) : ExamUpdateCheck {

    override val examPreferences: SelectedExamPreferences get() = selectedExamData

    /**
     * The first two sources are wrapped with identity and equality functions, and
     * preferenceUpdates is passed in as is.
     */
    val combined = GridAdapter.combineLatest(
        DistinctStream(
            datastore.accountUpdates,
            StreamFunctions.identity,
            StreamFunctions.equality,
        ),
        DistinctStream(
            selectedExamData.examSelections,
            StreamFunctions.identity,
            StreamFunctions.equality,
        ),
        selectedExamData.preferenceUpdates,
        MultiHandler(18, this)
    )
}
