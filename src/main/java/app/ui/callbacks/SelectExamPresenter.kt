/*
 * Connects the exam-selection fragment to its view model. bind merges three inputs into state
 * updates, sends view-model outputs to the fragment and navigation events to a forwarder, and
 * relays footer taps. Outputs, navigation and footer taps are observed on the main thread, while
 * state updates run on whatever thread the inputs emit on. Every subscription goes into one
 * CompositeDisposable returned to the caller, and disposing it stops all four streams.
 */
package app.ui.callbacks

import android.content.res.Resources
import app.account.OnboardingStore
import app.analytics.Analytics
import app.notification.IndexedHandler
import app.ui.handlers.SelectExamConsumer
import app.ui.navigation.NavigationEventForwarder
import app.presenter.Presenter
import app.util.BrowserUtil
import app.util.ExamSelectionPathHelper
import app.util.SimpleDialogUtil
import com.cyriro.android.authentication.selectexam.SelectExamFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.functions.ObjectHelper
import io.reactivex.rxjava3.internal.observers.LambdaObserver

class SelectExamPresenter(
  val view: SelectExamFragment,
  val navigator: NavigationHost,
  val simpleDialogUtil: SimpleDialogUtil,
  val analytics: Analytics,
  val onboardingStore: OnboardingStore,
  val resources: Resources,
  val examSelectionPathHelper: ExamSelectionPathHelper,
  val browserUtil: BrowserUtil
) : Presenter<SelectExamViewModel>() {
  
  override fun onAttach(viewModel: SelectExamViewModel) {
    super.onAttach(viewModel)
    // An event is tracked on every attach, after the base class has handled it.
    analytics.trackEvent("Onboarding Select Exam")
  }
  
  override fun bind(viewModel: SelectExamViewModel): CompositeDisposable {
    val disposables = CompositeDisposable()
    val fragment = view
    val onRowTapped = fragment.adapter.rowTapEvents
    val pathHelper = examSelectionPathHelper
    val stateStream = viewModel.stateStream

    // State inputs: the state stream, the stored bundle state and the paths of tapped rows
    val loads = stateStream.firstOrError().flatMapObservable(IndexedHandler(5, viewModel))
      .map(InputMappers.stateMapper)
    // switchMap drops the path lookup of an earlier tap once a newer tap arrives, so only the
    // latest tap can become a selection.
    val selections = onRowTapped.switchMap(PathResolver(pathHelper, 0))
      .filter(SelectExamActions.pathFilter)
      .map(InputMappers.selectionMapper)
    // defer calls that supplier only when the merged stream is subscribed, building the
    // bundle-state observable at that moment.
    val inputs = Observable.merge(loads, Observable.defer(BundleStateInput(viewModel.datastore.bundleState)), selections)
      .withLatestFrom(stateStream, StateReducer(0, viewModel))
    // Uses equals, so a reduced state equal to the one just before it never reaches the consumer.
    val comparer = ObjectHelper.equalsPredicate<ExamDataState>()
    // ON_ERROR_MISSING means an error reaching this or the other observers below is not handled
    // here; RxJava passes it to its global error handler.
    val stateObserver = LambdaObserver(SelectExamConsumer(3, viewModel), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
    // Exceptions from subscribe are normalised. A NullPointerException passes through as is, and
    // anything else is rethrown as one with the original as its cause.
    try {
      inputs.distinctUntilChanged(comparer).subscribe(stateObserver)
    } catch (e: NullPointerException) {
      throw e
    } catch (e: Throwable) {
      throw NullPointerException("Actually not, but can't throw other exceptions due to RS").apply { initCause(e) }
    }
    // Adding the observer itself lets disposing the composite cancel this subscription.
    disposables.add(stateObserver)

    val outputObserver = LambdaObserver(SelectExamConsumer(2, fragment), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
    viewModel.outputs.observeOn(AndroidSchedulers.mainThread()).subscribe(outputObserver)
    disposables.add(outputObserver)

    val navigationObserver = LambdaObserver(NavigationEventForwarder(4, this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
    viewModel.navigation.observeOn(AndroidSchedulers.mainThread()).subscribe(navigationObserver)
    disposables.add(navigationObserver)

    // Footer taps reach a handler built with this presenter, on the main thread.
    val buttonObserver = LambdaObserver(IndexedHandler(4, this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
    fragment.adapter.footerTapEvents.observeOn(AndroidSchedulers.mainThread()).subscribe(buttonObserver)
    disposables.add(buttonObserver)

    return disposables
  }

}
