/*
 * Exam-selection view model that starts from an empty ExamDataState. It maps each state to one
 * navigation event and to the row list the interactor builds.
 */
package app.ui.callbacks

import app.account.UserDatastore
import app.notification.ExamInteractor
import app.ui.base.FlowViewModel
import app.util.ExamVersionPath
import app.util.Finished
import app.util.SubscriptionPath

class SelectExamViewModel(
  val interactor: ExamInteractor,
  val datastore: UserDatastore
) : FlowViewModel<ExamDataState, NavigationEvent, List<ExamRow>>() {

  init {
    setState(ExamDataState())
  }

  override fun mapInput(state: ExamDataState) = when {
    // Finished is matched by equality and the two path types by class; any other path gives
    // NoNavigation.
    state.action is ExamSelected -> when(val path = state.action.examSelectionPath) {
      is ExamVersionPath -> GoToSelectExamVersion(path.examName, path.examGuid)
      is SubscriptionPath -> GoToSelectSubscription(path.examData)
      Finished -> GoToHome
      else -> NoNavigation
    }
    // Checked only when the action is not an ExamSelected, so a selection always wins over back. A
    // back action or a loading bundle state gives GoBack.
    state.action == SelectExamActions.back || state.bundleState == ExamBundleLoading -> GoBack
    else -> NoNavigation
  }

  override fun mapOutput(state: ExamDataState) = interactor(state)

}
