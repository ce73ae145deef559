package app.ui.callbacks

import android.content.res.Resources
import app.account.OnboardingStore
import app.analytics.Analytics
import app.notification.IndexedHandler
import app.ui.handlers.IndexedConsumer
import app.ui.navigation.IndexedAction
import app.ui.presenter.Presenter
import app.util.BrowserUtil
import app.util.ExamSelectionPathHelper
import app.util.SimpleDialogUtil
import com.cyriro.android.authentication.selectexam.SelectExamFragment
import app.media.loader.L_2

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
    // Tracked on every attach, so reattaching logs the event again.
    analytics.trackEvent("Onboarding Select Exam")
  }
  
  /**
   * Every subscription made here goes into the returned container; disposing it ends them all.
   */
  override fun bind(viewModel: SelectExamViewModel): mb.a_2 {
    val disposables = mb.a_2(0)
    val fragment = view
    val onRowTapped = fragment.adapter.rowTapEvents
    val pathHelper = examSelectionPathHelper
    val stateStream = viewModel.stateStream

    // State inputs: the state stream, the stored bundle state and the paths of tapped rows
    val loads = rb.b_2(L_2(0, xb.v_2(stateStream, 2)), 2, IndexedHandler(5, viewModel))
      .i(InputMappers.stateMapper)
    val selections = onRowTapped.t(PathResolver(pathHelper, 0))
      .q(SelectExamActions.pathFilter)
      .i(InputMappers.selectionMapper)
    val inputs = lb.e_2.l(loads, lb.e_2.h(BundleStateInput(viewModel.datastore.bundleState)), selections)
      .v(stateStream, StateReducer(0, viewModel))
    val keySelector = qb.b_2.a
    val comparer = qb.b_2.f
    val stateObserver = sb.e_2(IndexedConsumer(3, viewModel))
    // NullPointerException passes through unchanged; any other throwable is wrapped before being
    // rethrown.
    try {
      inputs.r(xb.l(stateObserver, keySelector, comparer))
    } catch (e: NullPointerException) {
      throw e
    } catch (e: Throwable) {
      throw A3.a_2.g(e, e, "Actually not, but can't throw other exceptions due to RS", e)
    }
    // Added only after subscribing succeeds; a throw above leaves nothing to dispose.
    disposables.a(stateObserver)

    val outputObserver = sb.e_2(IndexedConsumer(2, fragment))
    viewModel.outputs.n(kb.c_2.a()).r(outputObserver)
    disposables.a(outputObserver)

    val navigationObserver = sb.e_2(IndexedAction(4, this))
    viewModel.navigation.n(kb.c_2.a()).r(navigationObserver)
    disposables.a(navigationObserver)

    // Footer button taps are handled by this presenter.
    val buttonObserver = sb.e_2(IndexedHandler(4, this))
    fragment.adapter.examSelectedEvents.n(kb.c_2.a()).r(buttonObserver)
    disposables.a(buttonObserver)

    return disposables
  }

}
