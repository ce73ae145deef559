/*
 * Turns the select-exam screen's raw inputs into reducer inputs. Catalogue loads become Success or
 * a failed ExamResultChanged, and tapped rows become resolved paths; StateReducer folds each of
 * these into ExamDataState. loadCatalogue writes the fetched bundle into the datastore, where
 * BundleStateInput later reads it as Success items.
 */
package app.ui.callbacks

import app.account.UserDatastore
import app.util.ExamSelectionPath
import app.util.ExamSelectionPathHelper
import com.cyriro.android.api.common.AppBundle
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import io.reactivex.rxjava3.functions.Supplier

/** The select-exam screen's inputs as the reducer takes them. */
object InputMappers {
    /** A catalogue load's result: the loaded bundle, or the failure. */
    @JvmField
    val stateMapper = Function<Any, Any> { result ->
        if (result is AppBundle) Success(result) else ExamResultChanged(Failure)
    }

    /** A tapped exam's path as the selection action. */
    @JvmField
    val selectionMapper = Function<Any, Any> { path -> ExamSelected(path as ExamSelectionPath) }
}

/** Only resolved paths go on to the selection. */
val SelectExamActions.pathFilter: Predicate<Any> get() = Predicate { it is ExamSelectionPath }

/** The catalogue the datastore holds, each one as a loaded bundle. */
class BundleStateInput(val bundleState: Observable<AppBundle>) : Supplier<ObservableSource<Any>> {
    /**
     * Because this is a Supplier, each get call maps the datastore's stream afresh.
     */
    override fun get(): ObservableSource<Any> = bundleState.map { Success(it) }
}

/** Kind 0: a tapped exam row's path (version, plans or home); other rows lead nowhere. */
class PathResolver(val helper: ExamSelectionPathHelper, val kind: Int) : Function<ExamRow, Observable<Any>> {
    /**
     * Headers and the button row give an empty stream, so only exam taps reach the helper; map
     * widens the path to Any.
     */
    override fun apply(row: ExamRow): Observable<Any> =
        if (row is SelectExamExamRow) helper.resolve(row.examData).toObservable().map { it } else Observable.empty()
}

/** Kind 0: folds an input into the state: a catalogue into [ExamDataState.bundleState], an action into its action. */
class StateReducer(val kind: Int, val viewModel: SelectExamViewModel) : BiFunction<Any, ExamDataState, ExamDataState> {
    /**
     * A Success replaces bundleState and keeps the last action; anything else, such as
     * ExamSelected, becomes the action and keeps bundleState. The input is the first argument and
     * the state the second.
     */
    override fun apply(input: Any, state: ExamDataState): ExamDataState = when (input) {
        is Success -> state.copy(bundleState = input)
        else -> state.copy(action = input)
    }
}

/** Fetches the catalogue and keeps it in [datastore], where [BundleStateInput] reads it. */
internal fun loadCatalogue(datastore: UserDatastore): Observable<Any> =
    datastore.loadBundle()
        .doOnSuccess {
            // The field is set before onNext, so a subscriber that reads appBundle from the
            // subject's callback sees the new bundle.
            datastore.appBundle = it
            datastore.bundleSubject.onNext(it)
        }
        .toObservable()
        .map<Any> { it }
        .onErrorReturnItem(Failure)
