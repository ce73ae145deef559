/*
 * Binds the settings view model to the fragment through three subscriptions in one
 * CompositeDisposable. Ten data streams are mapped to filter changes, merged, folded by reduce and
 * stored with updateState. The view model's outputs are rendered on the main thread. List clicks,
 * the upgrade button and deep links become navigation events for SettingsNavigationConsumer.
 * Disposing the returned container stops all three.
 */
package app.settings

import com.jakewharton.rxbinding4.view.clicks
import app.analytics.Analytics
import app.util.BrowserUtil
import app.presenter.Presenter
import app.purchase.ChoosePlanLauncher
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import quavilix.SwitchExamSheetUtil
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver

class SettingsPresenter(
    private val view: ExamSettingsFragment,
    private val navigator: SettingsNavigator,
    private val analytics: Analytics,
    private val browserUtil: BrowserUtil,
    private val choosePlanSheetUtil: ChoosePlanLauncher,
    private val switchExamSheetUtil: SwitchExamSheetUtil

) : Presenter<SettingsTabViewModel>() {

    /**
     * view.binding and view.adapter must already exist, or the !! or the lateinit read throws.
     */
    override fun bind(viewModel: SettingsTabViewModel): CompositeDisposable {
        val subscriptions = CompositeDisposable()

        val user = viewModel.datastore.userState.map(::mapUser)
        val exam = viewModel.examSelection.selectedExamData.map(::mapData)
        val bundle = viewModel.datastore.bundleState.map(::mapBundle)
        val examMetadata = viewModel.datastore.userMetaState.map(::mapMetadata)
        val subscriptionList = viewModel.datastore.planSubscriptionsState.map(::mapList)
        val answeredQuestions = viewModel.datastore.quizListState.map(::mapAnsweredQuestions)
        val questionIds = viewModel.datastore.questionsState.map(::mapQuestions)
        val referralInfo = viewModel.datastore.referralInfoState.map(::mapReferral)
        val newExamVersion = viewModel.versionSource.newVersionWaiting.map(::mapNewExamVersion)
        val organizationMember = viewModel.datastore.organizationMemberState.map(::mapOrganizationMember)

        // flatMap below subscribes to all ten at once (concurrency Int.MAX_VALUE), so list order
        // does not set emission order. scan emits initialState first, then one reduced state per
        // change.
        val sources = listOf<Observable<out FilterChange>>(user, exam, bundle, examMetadata, subscriptionList, organizationMember, answeredQuestions, questionIds, newExamVersion, referralInfo)

        // Merge all sources and fold their changes into the view state
        val states = Observable.fromIterable(sources)
            .flatMap({ it }, Int.MAX_VALUE)
            .scan(viewModel.initialState, viewModel::reduce)
        // ON_ERROR_MISSING leaves errors unhandled here, so they go to RxJava's global error
        // handler.
        val stateObserver = LambdaObserver(viewModel::updateState, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        states.subscribe(stateObserver)
        subscriptions.add(stateObserver)

        // Rendering touches views, so states are switched to the main thread first.
        val renderStates = viewModel.outputs.observeOn(AndroidSchedulers.mainThread())
        val renderObserver = LambdaObserver(view::render, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        renderStates.subscribe(renderObserver)
        subscriptions.add(renderObserver)

        // Item clicks and upgrade-button clicks both go through onItemSelected, while deep links
        // go through deepLinkHandler.eventFor.
        val navigationEvents = Observable.merge(
            Observable.merge(
                view.adapter.itemClicks,
                view.binding!!.actionButton.clicks().map(::toUpgradeActionId)
            ).map(viewModel::onItemSelected),
            view.deepLinks
                .map(viewModel.deepLinkHandler::eventFor)
        ).observeOn(AndroidSchedulers.mainThread())
        val navigationObserver = LambdaObserver(SettingsNavigationConsumer(view, navigator, browserUtil, choosePlanSheetUtil), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        navigationEvents.subscribe(navigationObserver)
        subscriptions.add(navigationObserver)

        return subscriptions
    }

    override fun onAttach(viewModel: SettingsTabViewModel) {
        super.onAttach(viewModel)
        // This runs on every attach, so each one records a screen view.
        analytics.trackScreen("Settings Tab")
    }
}
