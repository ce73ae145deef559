/*
 * Wires the fragment's buttons, pager, adapter events and account data into one reducer loop that
 * produces the view model's state. Each input is mapped to an action and all are merged; scan
 * folds them through viewModel.reduce starting from the initial state, repeats are dropped and
 * each new state is stored with updateState. Separate subscriptions, observed on the main thread,
 * push pages into the adapter, forward navigation events to the navigator and open the choose plan
 * sheet on unlock clicks. All of them are collected in the one DisposableBag that is returned.
 */
package ralrotec.levelup

import app.mvp.Presenter
import app.purchase.ChoosePlanLauncher
import app.rx.DisposableBag
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.viewpager2.pageSelections
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable

/**
 * Presenter for quiz level up view
 */
class LevelUpConfigPresenter(
    val view: LevelUpConfigFragment,
    val navigator: NavigationHost,
    val choosePlanSheetUtil: ChoosePlanLauncher,
) :
    Presenter<LevelUpConfigViewModel>() {

    override fun bindViewModel(viewModel: LevelUpConfigViewModel): DisposableBag {
        val disposables = DisposableBag(0)

        val skipActions = view.binding.skipButton.clicks().map { SkipClicked }
        // The done action captures the pager's current item at the moment of the click.
        val doneActions = view.binding.doneButton.clicks().map { DoneClicked(view.binding.pager.currentItem) }

        val pager = view.binding.pager
        // skipInitialValue drops the emission made on subscribe, so only real page moves become
        // PageChanged, and distinctUntilChanged drops repeats of the same page.
        val pageSelections = pager.pageSelections().skipInitialValue().distinctUntilChanged()

        val subjectSelected = view.adapter.subjectSelected
        val accountRepository = viewModel.accountRepository
        // combineLatest emits only after both subject state and selected ids have emitted once,
        // then again on every change to either.
        val subjectsLoaded = Observable.combineLatest(
            accountRepository.subjectState,
            accountRepository.selectedSubjectIds,
        ) { subjects, selectedSubjectIds ->
            viewModel.createSubjectsAction(subjects, selectedSubjectIds)
        }

        // scan emits viewModel.initialState before any action. startWithItem(Refresh) makes
        // NavigationRequested(Refresh) the first navigation action, ahead of any click.
        disposables.add(
            Observable.merge(
                listOf(
                    subjectsLoaded,
                    pageSelections.map(::PageChanged),
                    Observable.merge(skipActions, doneActions, viewModel.refreshRequests.map { Refresh })
                        .startWithItem(Refresh)
                        .map(::NavigationRequested),
                    subjectSelected.map(::SubjectSelected),
                    accountRepository.isPreviewingLevelUp.map(::PreviewingChanged),
                    viewModel.levelUpToggles.map(::LevelUpToggled),
                ),
            )
                .scan(viewModel.initialState) { state, action -> viewModel.reduce(state, action) }
                .distinctUntilChanged()
                .subscribe { state -> viewModel.updateState(state) },
        )

        // Pages are submitted on the main thread because the adapter's list drives the pager's
        // views.
        disposables.add(
            viewModel.pages
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { pages -> view.adapter.submitList(pages) },
        )

        disposables.add(
            viewModel.navigationEvents
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event -> navigator.navigate(event) },
        )

        // When choosePlanParams returns null, the click does nothing.
        disposables.add(
            view.adapter.unlockClicks
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { viewModel.choosePlanParams()?.let(choosePlanSheetUtil::showChoosePlan) },
        )

        return disposables
    }
}
