/*
 * Connects a results screen to its view model through Rx subscriptions gathered in one
 * CompositeDisposable, so a single dispose ends them all. Input flows one way: data-layer results,
 * row taps, the retake button and both cards' taps each write a copy of model.latest through
 * setState. Output comes back on the main thread as rendered states and as navigation actions, and
 * handle turns each action into a screen change after resetting the row state.
 */
package com.cyriro.android.quizresults

import androidx.core.os.bundleOf
import app.account.AccountRepository
import app.account.AppPreferences
import app.account.UtmContent
import app.account.UtmSource
import app.quiz.setup.LevelUpConfigParams
import app.quiz.setup.RalroTecBottomSheetController
import app.referrals.ReferralsSheetUtil
import app.ui.base.Card
import app.ui.callbacks.MultiDispatcher
import com.cyriro.android.R
import com.cyriro.android.api.UtmParams
import com.cyriro.android.api.common.GlobalQuestionMetric
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.launch.LaunchActivity
import com.cyriro.android.takequiz.TakeQuizParams
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import quiz.results.Action
import quiz.results.RetakeQuizClicked
import quiz.results.NavigateToLevelUp
import quiz.results.NoopAction
import quiz.results.QuestionResult
import quiz.results.QuestionRowClicked
import quiz.results.QuestionRowsState
import quiz.results.QuizResultsViewModel
import quiz.results.RetakeQuiz
import quiz.results.ReviewQuestions

/**
 * Joins the results screen to its view model: the quiz's questions (with the user's flags) and
 * the global metrics come from the data layer into the state, row taps and the retake button go
 * in as the state's [QuestionRowsState], each output is rendered (MultiDispatcher kind 19) and
 * each action opens the quiz (review or retake) or the Level-Up config. The referral card's button
 * opens the referrals sheet; the community card's dismiss leaves it out of these and later results.
 */
class QuizResultsPresenter(
    private val view: QuizResultsFragment,
    private val activity: LaunchActivity,
    private val ralroTecSheetController: RalroTecBottomSheetController,
    private val referralsSheetUtil: ReferralsSheetUtil,
    private val repository: AccountRepository,
    private val states: QuizResultsStateMapper,
) : Card<QuizResultsViewModel>() {

    /**
     * Called with the screen's model. The caller owns the returned disposables, and disposing them
     * stops all seven subscriptions.
     */
    override fun adapters(model: QuizResultsViewModel): CompositeDisposable {
        val disposables = CompositeDisposable()
        // The quiz is read once here, so a later state carrying a different quiz does not restart
        // questionResults.
        val quiz = model.latest.quiz
        // The data layer may emit on its own thread; the state is only set on the main thread.
        disposables.add(questionResults(quiz).observeOn(AndroidSchedulers.mainThread()).subscribe { (results, metrics) ->
            model.setState(model.latest.copy(questionResults = results, globalMetrics = metrics))
        })
        // A tap only records the emitted row in the state. This code leaves the screen only from
        // handle, when model.navigation emits.
        disposables.add(view.adapter.selectionChannel.subscribe {
            model.setState(model.latest.copy(questionRowsState = QuestionRowClicked(it)))
        })
        disposables.add(view.binding.retryButton.clicks().subscribe {
            model.setState(model.latest.copy(questionRowsState = RetakeQuizClicked))
        })
        // The UTM source and content mark the referral as coming from the app's quiz results.
        disposables.add(view.binding.firstInfoCard.onActionTapped.subscribe {
            referralsSheetUtil.show(UtmParams(UtmSource.APP_REFERRAL, UtmContent.QUIZ_RESULTS))
        })
        disposables.add(view.binding.secondInfoCard.onDismissTapped.subscribe {
            // apply writes in the background. The state change below hides the card at once
            // without waiting for that write.
            AppPreferences(view.requireContext()).sharedPreferences.edit().putBoolean("CommunityCardIsVisible", false).apply()
            model.setState(model.latest.copy(shouldShowCommunityCard = false))
        })
        val render = MultiDispatcher(19, view)
        // The retake text is set straight from the output. Everything else goes through the mapper
        // to the dispatcher.
        disposables.add(model.outputs.observeOn(AndroidSchedulers.mainThread()).subscribe { output ->
            view.binding.retryButton.setText(output.retakeQuizButtonTextRes)
            render.accept(states.from(output))
        })
        // Runs on the main thread because handle drives the nav controller and the sheet.
        disposables.add(model.navigation.observeOn(AndroidSchedulers.mainThread()).subscribe { handle(it, model) })
        return disposables
    }

    /**
     * The quiz's answers with their questions, in answer order (an answer whose question the exam
     * no longer has is left out), and the global metrics of those questions.
     */
    private fun questionResults(quiz: Quiz): Observable<Pair<List<QuestionResult>, List<GlobalQuestionMetric>>> {
        // A set of every answered serial, used only to filter the metrics; duplicate serials
        // collapse into one.
        val serials = quiz.answers.map { it.serial }.toSet()
        // combineLatest waits until every source has emitted. The start items let the first result
        // wait only on examQuestionsState, and distinctUntilChanged skips lists equal to the
        // previous one.
        return Observable.combineLatest(
            repository.examQuestionsState,
            repository.flaggedQuestionSerials.startWithItem(emptyList()).distinctUntilChanged(),
            repository.globalMetricsState.startWithItem(repository.globalMetrics).distinctUntilChanged(),
        ) { examQuestions, flagged, metrics ->
            val questions = examQuestions.questions.associateBy { it.serial }
            // For example, answers with serials 3, 7 and 9, an exam holding only 3 and 9, and
            // flagged serials [9] give two results: 3 unflagged, then 9 flagged.
            val results = quiz.answers.mapNotNull { answer ->
                questions[answer.serial]?.let { QuestionResult(it, answer, answer.serial in flagged) }
            }
            // The filter uses every answered serial, so in the example above the metric for serial
            // 7 still passes although its row was dropped.
            results to metrics.filter { it.questionSerial in serials }
        }
    }

    /** The action is taken once: the state goes back to idle before the screen is left. */
    private fun handle(action: Action, model: QuizResultsViewModel) {
        // An idle action neither resets the state nor navigates.
        if (action == NoopAction) return
        model.setState(model.latest.copy(questionRowsState = QuestionRowsState))
        when (action) {
            is ReviewQuestions -> openQuiz(action.params)
            is RetakeQuiz -> openQuiz(action.params)
            // Level-Up opens a sheet over this screen rather than navigating away.
            NavigateToLevelUp -> ralroTecSheetController.showConfigSheet(LevelUpConfigParams(true))
            NoopAction -> Unit
        }
    }

    /** The take-quiz screen, the way the study tab opens it. */
    private fun openQuiz(params: TakeQuizParams) {
        // bundleOf throws IllegalArgumentException unless TakeQuizParams is a type a Bundle can
        // hold, such as Parcelable or Serializable.
        activity.navController.navigate(R.id.takeQuizFragment, bundleOf("Params" to params))
    }
}
