package app.settings

import G7.u0_2
import app.analytics.Analytics
import app.browser.BrowserUtil
import app.presenter.Presenter
import app.purchase.ChoosePlanLauncher
import com.google.android.gms.internal.measurement.I1_2
import quavilix.SwitchExamSheetUtil

class SettingsPresenter(
    private val view: ExamSettingsFragment,
    private val navigator: SettingsNavigator,
    private val analytics: Analytics,
    private val browserUtil: BrowserUtil,
    private val choosePlanSheetUtil: ChoosePlanLauncher,
    private val switchExamSheetUtil: SwitchExamSheetUtil

) : Presenter<SettingsTabViewModel>() {

    override fun bind(viewModel: SettingsTabViewModel): mb.a_2 {
        // All three observers below are added to this object, which is returned to the caller.
        val subscriptions = mb.a_2(0)

        val user = viewModel.datastore.userState.i(::mapUser)
        val exam = viewModel.examSelection.selectedExamData.i(::mapData)
        val bundle = viewModel.datastore.bundleListState.i(::mapBundle)
        val image = viewModel.datastore.imageListState.i(::mapMetadata)
        val dispatch = viewModel.datastore.dispatchState.i(::mapList)
        val quiz = viewModel.datastore.quizListState.i(::mapQuizChain)
        val question = viewModel.datastore.questionsState.i(::mapQuestions)
        val baseView = viewModel.datastore.baseViewState.i(::mapReferral)
        val objects = viewModel.versionSource.state.i(::mapVersion)
        val authenticate = viewModel.datastore.authenticationState.i(::mapBoolean)

        // Each source is first wrapped in its own Filter type, so reduce receives values of
        // distinct types.
        val sources = listOf(user, exam, bundle, image, dispatch, authenticate, quiz, question, objects, baseView)

        // Merge all sources and fold their changes into the view state
        val states = A8.b_2(9, sources)
            .f(qb.b_2.a, Int.MAX_VALUE)
            .v(viewModel.initialState, viewModel::reduce)
        // Reduced states go to updateState; rendering subscribes separately to viewModel.states.
        val stateObserver = sb.e_2(viewModel::updateState)
        states.r(stateObserver)
        subscriptions.a(stateObserver)

        val renderStates = viewModel.states.n(kb.c_2.a())
        val renderObserver = sb.e_2(view::render)
        renderStates.r(renderObserver)
        subscriptions.a(renderObserver)

        // Adapter item clicks and action button clicks, the latter always mapped to
        // action_upgrade, both pass through onItemSelected. Deep links pass through the deep link
        // handler instead.
        val navigationEvents = lb.e_2.k(
            lb.e_2.k(
                view.adapter.itemClicks,
                u0_2.j(view.binding!!.actionButton).i(::resourceIdFunction)
            ).i(viewModel::onItemSelected),
            view.deepLinks
                .i(viewModel.deepLinkHandler::boundHandlerFunction)
        ).n(kb.c_2.a())
        val navigationObserver = sb.e_2(I1_2(this, 21, viewModel))
        navigationEvents.r(navigationObserver)
        subscriptions.a(navigationObserver)

        return subscriptions
    }

    override fun onViewModel(viewModel: SettingsTabViewModel) {
        super.onViewModel(viewModel)
        // Tracked each time a view model is attached, after the base call.
        analytics.trackScreen("Settings Tab")
    }
}
