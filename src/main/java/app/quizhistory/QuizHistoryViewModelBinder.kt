/*
 * Wires the quiz history screen's reactive streams. Repository data, study progress and dialog
 * results are merged, reduced into view states and pushed into viewModel.viewStates, which is then
 * rendered on the view. Clicks and view model events are routed to the navigator, the plan sheet
 * or view model actions. bindViewModel gathers these subscriptions into one CompositeDisposable
 * for the caller to dispose. bindDataLoads separately seeds the time range from the current clock
 * and then follows exam settings. Each subscriber that calls the view, navigator or plan sheet
 * switches to the main thread first.
 */
package app.quizhistory

import com.cyriro.android.R
import app.purchase.show
import android.content.res.Resources
import app.analytics.Analytics
import app.base.Presenter
import app.purchase.ChoosePlanLauncher
import com.jakewharton.rxbinding4.view.clicks
import app.util.BrowserUtil
import app.util.DateDialog
import app.util.SimpleDialogUtil
import app.util.TimeRange
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

class QuizHistoryViewModelBinder(
  val view: QuizHistoryFragment,
  val navigator: QuizHistoryNavigator,
  val analytics: Analytics,
  val resources: Resources,
  val datePickerDialogUtil: DateDialog,
  val simpleDialogUtil: SimpleDialogUtil,
  val choosePlanSheetUtil: ChoosePlanLauncher,
  val browserUtil: BrowserUtil
) : Presenter<QuizHistoryViewModel>() {

  /**
   * Subscriptions start as each add runs, and disposing the returned container tears down
   * reduction, rendering and navigation together.
   */
  override fun bindViewModel(viewModel: QuizHistoryViewModel): CompositeDisposable {
    val disposables = CompositeDisposable()
    val onDialogDismissed = simpleDialogUtil.onDialogDismissed
    // Each selection's updateExamDate runs after the one before it has finished, so the updates
    // reach the server and the reducer in the order the dates were picked.
    val onExamDateSelected = datePickerDialogUtil.onExamDateSelected
    val onStudyActivityIsCollapsed = view.onStudyActivityIsCollapsed
    val studyProgress = viewModel.studyProgressTracker.progress.map { QuizHistoryResult.StudyProgressUpdated(it) }
    val repository = viewModel.repository
    val studyActivity = repository.studyActivity.map { QuizHistoryResult.StudyActivityUpdated(it) }
    val quizzes = repository.quizzes.map { QuizHistoryResult.QuizzesUpdated(it) }
    val subjects = repository.subjects.map { QuizHistoryResult.SubjectsUpdated(it) }
    // Emits only after both quizzes and subjects have emitted, then on each later emission of
    // either, pairing the latest lists. For example, Q1 followed by S1 gives (Q1, S1), and a later
    // Q2 gives (Q2, S1).
    val quizzesWithSubjects = Observable.combineLatest(repository.quizzes, repository.subjects) { quizList, subjectList ->
      quizList to subjectList
    }
    // quizzesWithSubjects also feeds the combineLatest with subscriptionStatus below, so quiz
    // scores wait for a subscription status as well as both lists.
    val subjectScores = quizzesWithSubjects.map { QuizHistoryResult.SubjectScoresUpdated(it.first, it.second) }

    // All result sources are merged into one stream and folded into the view state
    disposables.add(
      Observable.merge(
        listOf(
          studyProgress,
          studyActivity,
          quizzes,
          subjectScores,
          subjects,
          Observable.combineLatest(quizzesWithSubjects, repository.subscriptionStatus) { pair, status ->
            QuizHistoryResult.QuizScoresUpdated(pair.first, status)
          },
          onExamDateSelected.concatMap { viewModel.updateExamDate(it) }
            .map { QuizHistoryResult.ExamDateUpdated(it) },
          onDialogDismissed.map { QuizHistoryResult.DialogDismissed },
          onStudyActivityIsCollapsed.map { QuizHistoryResult.StudyActivityCollapsed(it) }
        )
      )
        .scan(viewModel.lastState) { _, result -> viewModel.reduce(viewModel.lastState, result) }
        .subscribe { viewModel.viewStates.accept(it) }
    )

    // The dialog helper looks up clicks by button id, so each id here decides which exam date
    // action a press becomes.
    val pickDateClicks = simpleDialogUtil.buttonClicks(R.id.quiz_history_dialog_first_button)
    val removeDateClicks = simpleDialogUtil.buttonClicks(R.id.quiz_history_dialog_second_button)
    val cancelClicks = simpleDialogUtil.buttonClicks(R.id.quiz_history_dialog_third_button)
    // switchMap drops the handleAction stream of an earlier press once a new press arrives, so
    // only the latest button's outcome reaches the navigator.
    disposables.add(
      Observable.merge(
        pickDateClicks.map { QuizHistoryAction.PickExamDateClicked },
        removeDateClicks.map { QuizHistoryAction.RemoveExamDateClicked },
        cancelClicks.map { QuizHistoryAction.CancelExamDateClicked }
      )
        .switchMap { viewModel.handleAction(it) }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { navigator.handle(it) }
    )

    // States pushed by the reducers here and in bindDataLoads reach the view through this
    // subscription.
    disposables.add(
      viewModel.viewStates
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { view.render(it) }
    )

    disposables.add(
      viewModel.events
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { navigator.handle(it) }
    )

    disposables.add(
      view.quizClicks
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { navigator.openQuiz(it) }
    )

    // switchMapSingle drops a pending choosePlanSource lookup when another locked quiz is tapped,
    // so the sheet opens only for the latest tap.
    disposables.add(
      view.lockedQuizClicks
        .switchMapSingle { viewModel.choosePlanSource(it) }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { choosePlanSheetUtil.show(it) }
    )

    // The navigator gets whatever lastState holds at the moment of the click, not a state captured
    // at bind time.
    disposables.add(
      view.binding.actionButton.clicks()
        .map { viewModel.lastState }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { navigator.handle(it) }
    )
    return disposables
  }

  /**
   * Returns its own container, separate from bindViewModel, covering the time range loads and exam
   * change navigation.
   */
  override fun bindDataLoads(viewModel: QuizHistoryViewModel): Disposable {
    val disposables = CompositeDisposable()
    // The clock is read once, so the initial range and every later exam-settings conversion use
    // the same moment.
    val time = viewModel.currentDateTimeWrapper.getCurrentLocalDateTime()
    val timeRange = TimeRange.from(time)
    // concat subscribes to examSettings only after the default range has emitted, so settings
    // always reduce after it. scan emits its seed first, so viewStates gets the current lastState
    // straight away. Each result is then reduced against viewModel.lastState rather than the scan
    // accumulator.
    disposables.add(
      Observable.concat(
        Observable.just(TimeRangeResult(timeRange)),
        viewModel.repository.examSettings.map { viewModel.toTimeRangeResult(it, time) }
      )
        .scan(viewModel.lastState) { _, result -> viewModel.reduce(viewModel.lastState, result) }
        .subscribe { viewModel.viewStates.accept(it) }
    )
    disposables.add(
      viewModel.examChangeNotifier.changes
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { navigator.handle(it) }
    )
    return disposables
  }

  /**
   * Keeps the base tracking and adds a screen event under a fixed name.
   */
  override fun trackScreenView(viewModel: QuizHistoryViewModel) {
    super.trackScreenView(viewModel)
    analytics.trackScreen("Stats Tab")
  }
}
