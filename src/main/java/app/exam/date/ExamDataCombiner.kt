package app.exam.date

import app.account.AccountRepository
import app.account.AppPreferences
import app.media.loader.DistinctStream
import app.operators.StreamFunctions
import app.reactive.GridAdapter
import app.ui2.MultiHandler

class ExamDataCombiner(datastore: AccountRepository, val selectedExamData: AppPreferences) {

    /**
     * The first two sources are wrapped with identity and equality functions, and
     * preferenceUpdates is passed in as is.
     */
    val combined = GridAdapter.combineThree(
        DistinctStream(
            datastore.accountUpdates,
            StreamFunctions.identity,
            StreamFunctions.equality,
            1
        ),
        DistinctStream(
            selectedExamData.preferenceSubject,
            StreamFunctions.identity,
            StreamFunctions.equality,
            1
        ),
        selectedExamData.preferenceUpdates,
        MultiHandler(18, this)
    )
}
