/*
 * Declares the plan screen's contract: the view exposes its taps as RxJava observables, the
 * presenter answers by calling render with a whole OnboardingViewState, and where to go next is
 * sent to a ChoosePlanNavigator. ChoosePlanEventMapper turns the purchase and restore buttons'
 * Unit clicks into ChoosePlanEvent values, so both buttons can feed one event stream.
 */
package app.chooseplan

import app.purchase.ComparisonTableRow
import examversion.BaseMviFragment
import io.reactivex.rxjava3.core.Observable

/** The onboarding screens' base: a view binding, a view model and the presenter that joins them. */
typealias BaseOnboardingFragment<S, VB> = BaseMviFragment<S, VB>

/** What the plan screen's buttons ask for. */
sealed class ChoosePlanEvent {
    object Purchase : ChoosePlanEvent()
    object Restore : ChoosePlanEvent()
}

/** A button's clicks as the plan screen's events. */
object ChoosePlanEventMapper {
    /**
     * The click value is ignored, and every click maps to the same singleton event.
     */
    @JvmStatic
    fun toPurchase(click: Unit): ChoosePlanEvent = ChoosePlanEvent.Purchase

    @JvmStatic
    fun toRestore(click: Unit): ChoosePlanEvent = ChoosePlanEvent.Restore
}

/**
 * What the plan screen shows: the comparison table, the plans, the app bar (with its done button)
 * or not, the callout, whether the table is expanded, and the purchase button's state.
 */
data class OnboardingViewState(
    val comparisonItems: List<ComparisonTableRow>,
    val plans: List<PlanOption>,
    val showAppBar: Boolean,
    val calloutText: String,
    val isExpanded: Boolean,
    val isPurchaseEnabled: Boolean,
    val isLoading: Boolean,
    val doneButtonText: String,
)

/** A plan screen as [ChoosePlanPresenter] drives it. */
interface ChoosePlanView {
    /** Taps on the comparison table's expand toggle. */
    val toggleExpandClicks: Observable<Unit>

    /** The plans tapped ([SelectedPlan]). */
    val planSelections: Observable<Any>
    val purchaseClicks: Observable<ChoosePlanEvent>
    val restoreClicks: Observable<ChoosePlanEvent>

    /** The done button: leave with the free plan. */
    val doneClicks: Observable<Unit>

    /** The purchase button. */
    val subscribeClicks: Observable<Unit>

    /** The toolbar's navigation taps while the screen is not busy. */
    val closeRequests: Observable<Unit>

    /**
     * Each call carries the full screen state, so the view redraws from it rather than applying
     * partial changes.
     */
    fun render(viewState: OnboardingViewState)
}

/**
 * Where the plan screen leads: [navigate] gets app.purchase.UiEffect.ShowHome, ShowUpgrade or
 * ShowUnlockSuccess, or [ChoosePlanNavigator.Close] when the screen is left.
 */
interface ChoosePlanNavigator {
    fun navigate(effect: Any)

    /**
     * A singleton, so navigate can receive it as a plain marker object alongside the UiEffect
     * values.
     */
    object Close
}
