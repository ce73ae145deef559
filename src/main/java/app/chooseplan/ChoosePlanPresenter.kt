/*
 * Wires the plan view's click streams to the view model's state and effects. bind loads products
 * once when none are in state, and combines that state with a local expanded flag into the view's
 * render state. Purchase, restore and subscribe clicks become purchase events stored back into
 * state. Effects from the view model that carry an error or a refusal become a message dialog;
 * every other effect except NoOp goes to the navigator. isPurchasing mirrors the rendered loading
 * flag and blocks new purchase clicks while it is true.
 */
package app.chooseplan

import android.content.res.Resources
import app.account.OnboardingStore
import app.analytics.Analytics
import app.common.BillingClientWrapper
import app.common.PurchaseErrorKind
import app.presenter.Presenter
import app.purchase.ChoosePlanLauncher
import app.purchase.PurchaseEvent
import app.purchase.UiEffect
import app.util.BrowserUtil
import app.util.SimpleDialogUtil
import com.cyriro.android.R
import com.cyriro.android.base.SimpleDialogFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Joins a plan screen to [ChoosePlanViewModel]: loads the store's plans, renders the comparison
 * table and the plans, keeps the tapped plan, purchases it or restores through
 * [billingClientWrapper] (each purchase event goes into the state), and acts on the view model's
 * effects: an error or a refused verification is shown in a dialog, the others go to [navigator].
 */
class ChoosePlanPresenter(
    val view: ChoosePlanView,
    val navigator: ChoosePlanNavigator,
    val billingClientWrapper: BillingClientWrapper,
    val browserUtil: BrowserUtil,
    val simpleDialogUtil: SimpleDialogUtil,
    val choosePlanLauncher: ChoosePlanLauncher,
    val analytics: Analytics,
    val onboardingStore: OnboardingStore,
    val resources: Resources,
) : Presenter<ChoosePlanViewModel>() {

    /** Whether a purchase, or its verification, is running. */
    val isPurchasing: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    /**
     * Kept in the presenter rather than in the view model's state, so the table starts collapsed
     * each time a presenter is created.
     */
    private val expanded: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    /**
     * The fragment calls this before bind, so the upgrade view is tracked once per view creation.
     */
    override fun onAttach(viewModel: ChoosePlanViewModel) {
        viewModel.trackUpgradeViewed()
    }

    /**
     * The parameter named state is the view model; every change goes through setState with a copy
     * of latest.
     */
    override fun bind(state: ChoosePlanViewModel): CompositeDisposable {
        val disposables = CompositeDisposable()
        // Skips the store call when products are already in state, for example when a view is
        // recreated on the same view model.
        if (state.latest.products == null) {
            // No plans can be shown when the store cannot be reached.
            disposables.add(billingClientWrapper.products()
                .onErrorReturnItem(emptyList())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { products -> state.setState(state.latest.copy(products = products)) })
        }
        // combineLatest waits until both sources have emitted; expanded emits false straight away,
        // so the first state renders as soon as it arrives.
        disposables.add(Observable.combineLatest(state.navigation, expanded) { viewState, isExpanded -> viewStateOf(viewState, isExpanded) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { viewState ->
                isPurchasing.onNext(viewState.isLoading)
                view.render(viewState)
            })
        // Effects are handled on the main thread because they show dialogs or navigate.
        disposables.add(state.outputs.observeOn(AndroidSchedulers.mainThread()).subscribe { effect -> onEffect(state, effect) })
        // Each selection is cast to SelectedPlan; any other type throws.
        disposables.add(view.planSelections.subscribe { plan -> state.setState(state.latest.copy(selectedPlan = plan as SelectedPlan)) })
        // Flips the current value, which is never null because the subject has a default.
        disposables.add(view.toggleExpandClicks.subscribe { expanded.onNext(!expanded.value!!) })
        disposables.add(view.doneClicks.subscribe { navigator.navigate(UiEffect.ShowHome) })
        disposables.add(view.closeRequests.subscribe { navigator.navigate(ChoosePlanNavigator.Close) })
        // Subscribe clicks count as purchases. The filter drops clicks while loading is shown, and
        // concatMap runs one purchase flow at a time, queuing a click that got through before
        // loading appeared.
        disposables.add(Observable.merge(view.purchaseClicks, view.restoreClicks, view.subscribeClicks.map { ChoosePlanEvent.Purchase })
            .filter { !isPurchasing.value!! }
            .concatMap { event -> purchaseEvents(state, event) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event -> state.setState(state.latest.copy(purchaseEvent = event)) })
        return disposables
    }

    /** A purchase of the chosen plan (none without one), or a restore. */
    private fun purchaseEvents(state: ChoosePlanViewModel, event: ChoosePlanEvent): Observable<PurchaseEvent> = when (event) {
        // A purchase with no plan selected completes without events, so the state does not change.
        ChoosePlanEvent.Purchase -> state.latest.selectedPlan
            ?.let { billingClientWrapper.purchase(it.product) }
            ?: Observable.empty()
        // Restore emits Purchasing first, so the screen shows loading before the store answers.
        ChoosePlanEvent.Restore -> Observable.just<PurchaseEvent>(PurchaseEvent.Purchasing)
            .concatWith(billingClientWrapper.restore())
    }

    /**
     * Maps each comparison row, then keeps all rows when expanded or only the first section when
     * collapsed.
     */
    private fun viewStateOf(viewState: ChoosePlanViewState, isExpanded: Boolean): OnboardingViewState {
        val rows = viewState.comparisonRows.map { app.purchase.ComparisonTableRow.of(it) }
        return OnboardingViewState(
            // Collapsed, the table shows its first section only.
            comparisonItems = if (isExpanded) rows else rows.take(firstSectionSize(rows)),
            plans = viewState.planOptions,
            showAppBar = viewState.showCloseButton,
            calloutText = viewState.freeQuestionsLabel,
            isExpanded = isExpanded,
            isPurchaseEnabled = viewState.isPurchaseEnabled,
            isLoading = viewState.isLoading,
            doneButtonText = resources.getString(R.string.plan_continue_free),
        )
    }

    /** The rows before the second section header. */
    private fun firstSectionSize(rows: List<app.purchase.ComparisonTableRow>): Int {
        // Skips row 0, which starts the first section, and finds the next row of view type 0 or 3.
        // For example, a header at index 4 gives 3 in the shortened list, and 3 + 1 = 4 keeps rows
        // 0 to 3.
        val second = rows.drop(1).indexOfFirst { it.viewType == 0 || it.viewType == 3 }
        // With no second header, every row is kept.
        return if (second < 0) rows.size else second + 1
    }

    private fun onEffect(state: ChoosePlanViewModel, effect: UiEffect) {
        when (effect) {
            is UiEffect.ShowPurchaseErrorAlert -> {
                // The when must cover every PurchaseErrorKind, so a new kind does not compile
                // until it has a message.
                showMessage(when (effect.purchaseError) {
                    PurchaseErrorKind.BILLING_UNAVAILABLE -> R.string.billing_unavailable_message
                    PurchaseErrorKind.NO_PURCHASE -> R.string.plan_purchase_not_completed
                    PurchaseErrorKind.NOTHING_TO_RESTORE -> R.string.plan_nothing_to_restore
                })
                // The alert is shown once; the next purchase starts from idle.
                state.setState(state.latest.copy(purchaseEvent = PurchaseEvent.Idle))
            }
            is UiEffect.ShowVerificationFailed -> showMessage(R.string.plan_verification_failed)
            is UiEffect.ShowUnlimitedAccessWarning -> showMessage(R.string.plan_restored_past_subscription)
            // NoOp is ignored; every effect not matched above is passed on as navigation.
            UiEffect.NoOp -> Unit
            else -> navigator.navigate(effect)
        }
    }

    /**
     * Shows a dialog titled with the generic error string, holding the given message and a single
     * OK button.
     */
    private fun showMessage(messageRes: Int) {
        simpleDialogUtil.show(
            R.string.genericError,
            resources.getString(messageRes),
            arrayOf(
                SimpleDialogFragment.ButtonConfig(
                    R.id.dialogButton,
                    R.string.ok,
                    R.style.CyriRo_Dialog_PositiveButton,
                    R.color.accent,
                    null
                )
            ),
            true
        )
    }
}
