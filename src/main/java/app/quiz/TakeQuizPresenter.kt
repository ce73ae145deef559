/*
 * Connects the take-quiz fragment to its view model as a loop: clicks, swipes, dialog results and
 * repository streams become actions, each action is reduced against the latest state, and the new
 * state is stored with setState. On the view side, viewState is rendered with the loading state on
 * the main thread, and header, footer, page dots and side sheet are bound per property. adapters
 * returns one CompositeDisposable that collects the subscriptions made here, render bindings
 * included. bindWhileResumed adds a one-second timer outside review mode, and onPause queues a
 * background save of answered progress before delegating to the base class.
 */
package app.quiz

import android.content.res.Resources
import app.account.QuizSaveTask
import app.analytics.Analytics
import app.purchase.ChoosePlanLauncher
import app.util.SimpleDialogUtil
import app.ui.base.Card
import com.jakewharton.rxbinding4.appcompat.navigationClicks
import com.jakewharton.rxbinding4.view.clicks
import com.cyriro.android.takequiz.TakeQuizFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import pagestate.PageViewState
import java.util.concurrent.TimeUnit

class TakeQuizPresenter(
    val view: TakeQuizFragment,
    val navigator: TakeQuizNavigator,
    val simpleDialogUtil: SimpleDialogUtil,
    val choosePlanSheetUtil: ChoosePlanLauncher,
    val resources: Resources,
    val analytics: Analytics
) : Card<TakeQuizViewModel>() {

    override fun adapters(model: TakeQuizViewModel): CompositeDisposable {
        val disposables = CompositeDisposable()
        val state = model.state
        val viewState = model.viewState
        // combineLatest emits nothing until both viewState and state have emitted. After that it
        // renders on each viewState change and on each loadingState change; distinctUntilChanged
        // stops state updates that leave loadingState equal from causing a render here.
        disposables.add(
            Observable.combineLatest(
                viewState,
                state.map { it.loadingState }.distinctUntilChanged()
            ) { current, loadingState -> current to loadingState }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (current, loadingState) -> view.render(current, loadingState) }
        )

        val onSubmitTapped = view.onSubmitTapped
        // Back press, close button and toolbar navigation icon all become the one CloseTapped
        // event, so model.onCloseTapped treats them alike.
        val onCloseTapped = Observable.merge(
            view.onBackPressed,
            view.onCloseTapped,
            view.binding.toolbar.navigationClicks()
        ).map { CloseTapped }
        // The sheet is hidden as a side effect before the tapped index flows on to
        // QuestionSelected.
        val onQuestionTapped = view.binding.obsaRixSheet.onQuestionTapped
            .doOnNext { view.hideObsaRixSheet() }
        // Only positive button taps reach model.onDialogButtonTapped below; every dismissal
        // becomes DialogDismissed instead.
        val onDialogButtonTapped = simpleDialogUtil.buttonTaps
        val onDialogDismissed = simpleDialogUtil.dismissals
        val onFlagTapped = view.binding.flagButton.clicks()
        val onEndQuizTapped = view.binding.endQuizButton.clicks()
            .doOnNext { view.hideObsaRixSheet() }
            .map { EndQuizTapped }
        val onObsaRixSheetTabSelected = view.binding.obsaRixSheet.onTabSelected
        // showLoading runs at tap time, before RetryTapped is reduced.
        val onRetryTapped = view.binding.errorView.retryButton.clicks()
            .doOnNext { view.showLoading() }
        val onNextTapped = Observable.merge(view.binding.nextButton.clicks(), view.onNextQuestion)
        val onPreviousTapped = view.binding.previousButton.clicks()

        // Events that may open a dialog or leave the quiz
        val dialogEvents = Observable.merge(
            listOf(
                onSubmitTapped.withLatestFrom(state) { _, current -> model.submitQuiz(current) },
                onCloseTapped.withLatestFrom(state) { event, current -> model.onCloseTapped(event, current) },
                onDialogButtonTapped.filter { it.isPositive }
                    .withLatestFrom(state) { button, current -> model.onDialogButtonTapped(button, current) },
                onDialogDismissed.map { DialogDismissed },
                view.onUpgradeTapped,
                onEndQuizTapped
            )
        ).map { it }

        // Each action is reduced against the state current when it arrives, and withLatestFrom
        // drops events that come before state first emits. Indexes are relative: at index 3,
        // Previous gives QuestionSelected(2), while Next or a left swipe gives 4. The load branch
        // checks shouldLoadQuiz once at subscription and reloads on each refresh tap; switchMap
        // abandons a load still running when a new one starts. Each level-up emission yields two
        // actions.
        val intents = Observable.merge(
            listOf(
                Observable.merge(
                    onPreviousTapped.withLatestFrom(state) { _, current -> current.questionIndex - 1 },
                    onNextTapped.withLatestFrom(state) { _, current -> current.questionIndex + 1 },
                    onQuestionTapped
                ).withLatestFrom(state) { index, _ -> QuestionSelected(index) },
                Observable.merge(
                    view.onAnswerSwipedLeft.map { 1 },
                    view.onAnswerSwipedRight.map { -1 }
                ).withLatestFrom(state) { offset, current -> QuestionSelected(current.questionIndex + offset) },
                view.onAnswerSelected.withLatestFrom(state) { answer, current -> model.selectAnswer(answer, current) },
                view.onCheckAnswerTapped.withLatestFrom(state) { _, current -> model.checkAnswer(current) },
                onRetryTapped.withLatestFrom(state) { _, _ -> RetryTapped },
                model.quizRepository.levelUpProgress.map { SetLevelUpProgress(it) },
                dialogEvents,
                onFlagTapped.withLatestFrom(state) { _, current -> model.toggleFlag(current) },
                model.quizRepository.flaggedQuestionSerials.map { SetFlaggedQuestionSerials(it) },
                view.onShowPassageTapped.withLatestFrom(state) { _, _ -> ShowPassageTapped },
                view.onShowExplanationTapped.withLatestFrom(state) { _, _ -> ShowExplanationTapped },
                view.onRevealAnswersTapped.withLatestFrom(state) { _, current -> model.toggleRevealAnswers(current) },
                onObsaRixSheetTabSelected.map { ObsaRixSheetTabSelected(it) },
                model.userRepository.premiumChanges.map { PremiumStatusChanged(it) },
                Observable.merge(
                    Observable.just(Unit).filter { model.shouldLoadQuiz() },
                    view.onRefreshQuizTapped
                ).switchMap { model.loadQuiz() },
                model.questionOfTheDay.map { model.qotdAction(it) },
                model.quizRepository.levelUpProgress.map { model.levelUpAction(it) }
            )
        ).withLatestFrom(state) { action, current -> model.reduce(current, action) }
        // A reduced state equal to the previously emitted one is dropped, so no-op actions don't
        // call setState.
        disposables.add(
            intents.distinctUntilChanged().subscribe { model.setState(it) }
        )

        // Pause sits outside the reducer loop: togglePause's return value is discarded and nothing
        // reaches setState.
        disposables.add(
            view.binding.pauseButton.clicks()
                .withLatestFrom(state) { _, current -> model.togglePause(current) }
                .subscribe()
        )

        // Property bindings get their own CompositeDisposable. It is added to disposables below,
        // so disposing the returned one ends them too.
        val renderDisposables = CompositeDisposable()
        val binding = view.binding
        TakeQuizContentKt.setQuizContent(view.binding.composeView, viewState, view)
        // cast ends this stream with an error if an element isn't a TakeQuizViewState.
        val viewStates = viewState.cast(TakeQuizViewState::class.java)
        val layout = binding.motionLayout
        // Constraint sets are read once at bind time and reused for every header update.
        val constraintSets = layout.constraintSetIds.map { layout.getConstraintSet(it) }
        TakeQuizFragment.bindProperty(viewStates, renderDisposables, { it.header }) { header ->
            binding.bindHeader(header, constraintSets)
        }
        // The page dots: the answered pages stand out.
        TakeQuizFragment.bindProperty(viewStates, renderDisposables, { it }) { page ->
            binding.pageIndicator.update(page, listOf(PageViewState.PageViewStateEnum.ANSWERED))
        }
        TakeQuizFragment.bindProperty(viewStates, renderDisposables, { it.footer }) { footer ->
            binding.bindFooter(footer)
        }
        TakeQuizFragment.bindProperty(
            viewStates,
            renderDisposables,
            { it.obsaRixSheet },
            binding.obsaRixSheet::bind
        )
        disposables.add(renderDisposables)

        // Model-driven navigation and dialog events are moved to the main thread before the
        // navigator or dialog util runs.
        disposables.add(
            model.navigationEvents
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { navigator.navigate(it) }
        )
        disposables.add(
            model.dialogEvents
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { simpleDialogUtil.show(it) }
        )
        // Share reads model.currentState() at tap time instead of pairing with the state stream.
        disposables.add(
            view.binding.shareButton.clicks()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { navigator.shareQuestion(model.currentState()) }
        )
        // Each question change scrolls the content back to the top.
        disposables.add(
            view.questionChanges
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { view.scrollToTop() }
        )
        disposables.add(
            view.binding.statsButton.clicks()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { navigator.showStats() }
        )
        return disposables
    }

    /**
     * Ticks once a second unless the quiz is in review mode.
     */
    override fun bindWhileResumed(model: TakeQuizViewModel): Disposable {
        // Review mode is checked once per call, so a later change to it doesn't start or stop this
        // timer.
        return if (model.currentState().params.isReviewMode) {
            Disposable.empty()
        } else {
            // interval first emits after one second on model.timerScheduler. Ticks while
            // isTimerRunning is false are dropped, tick computes the next state from the latest
            // one, and equal successive results are skipped before setState.
            Observable.interval(1L, TimeUnit.SECONDS, model.timerScheduler)
                .filter { model.isTimerRunning() }
                .withLatestFrom(model.state) { _, current -> current }
                .withLatestFrom(model.state) { current, _ -> model.tick(current) }
                .distinctUntilChanged()
                .subscribe { model.setState(it) }
        }
    }

    /**
     * Progress is saved only outside review mode, when at least one answer exists and saving is
     * enabled.
     */
    override fun onPause(model: TakeQuizViewModel) {
        val state = model.currentState()
        // Save the quiz progress
        if (!state.params.isReviewMode) {
            val quiz = state.quiz
            if (quiz.answers.isNotEmpty() && model.isProgressSavingEnabled) {
                val repository = model.quizRepository
                // The save runs on the io scheduler, and both its result and any error are
                // ignored. Its subscription is held in the repository's disposables rather than
                // this presenter's, so disposing adapters' disposable does not affect it.
                repository.disposables.add(
                    Single.fromSupplier(QuizSaveTask(repository, quiz)).subscribeOn(Schedulers.io()).observeOn(repository.mainScheduler)
                        .subscribe({}, {})
                )
            }
        }
        super.onPause(model)
    }

    override fun onViewDestroyed(model: TakeQuizViewModel) {
        super.onViewDestroyed(model)
    }
}
