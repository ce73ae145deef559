/*
 * A full-screen dialog that hosts the plan comparison table and the plan list. It exposes its
 * clicks as streams for the presenter and renders the view state the presenter computes. In
 * onCreate the factory, if set, builds the view model. In onViewCreated the adapters are attached
 * and, only when both a presenter and a view model exist, the presenter is attached and bound.
 * onDestroyView disposes those bindings and drops the binding. The click streams read binding!!,
 * so they must only be subscribed while the view exists.
 */
package app.chooseplan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import app.base.BaseDialogFragment
import app.binding.SubjectListBinding
import app.obsarix.CellAdapter
import app.obsarix.selections
import app.purchase.ComparisonTableAdapter
import com.cyriro.android.R
import com.jakewharton.rxbinding4.appcompat.navigationClicks
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * The plan sheet, shown by ChoosePlanLauncher with its ChoosePlanParams under "Params": the
 * comparison table (free against premium), the store's plans with their per-month price and
 * saving, purchase and restore; [presenter] joins it to [ChoosePlanViewModel].
 */
class ChoosePlanFragment : BaseDialogFragment(), ChoosePlanView {

    /** Set by the injector with [viewModelFactory]; a sheet shown where nothing injects stays bare. */
    var presenter: ChoosePlanPresenter? = null

    /** Makes the view model; the injector sets it. */
    var viewModelFactory: ViewModelProvider.Factory? = null

    /** A Unit per back press, where a BackPressedCallback of kind 2 is registered for this sheet. */
    val backPresses: PublishSubject<Unit> = PublishSubject.create()

    /**
     * Created with the fragment rather than the view, so a recreated view reuses it and its list.
     */
    val comparisonTableAdapter = ComparisonTableAdapter()

    /**
     * planSelections streams this adapter's selections to the presenter.
     */
    val planAdapter = CellAdapter(1)

    var binding: SubjectListBinding? = null

    private var viewModel: ChoosePlanViewModel? = null

    private var disposables: CompositeDisposable? = null

    /**
     * Mirrors not-loading from the last render. closeRequests drops toolbar taps while it is
     * false, which is also the case before the first render.
     */
    private var isCloseEnabled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Full screen, in the app's theme.
        setStyle(STYLE_NO_TITLE, R.style.AppTheme)
        // With no factory no view model is made, and onViewCreated then stops after setting the
        // adapters.
        viewModel = viewModelFactory?.let { ViewModelProvider(this, it)[ChoosePlanViewModel::class.java] }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        SubjectListBinding.inflate(inflater, container ?: android.widget.FrameLayout(inflater.context)).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding!!) {
            recycler.adapter = comparisonTableAdapter
            // With no item animators, a resubmitted list swaps its rows without animating them.
            recycler.itemAnimator = null
            resultsRecycler.adapter = planAdapter
            resultsRecycler.itemAnimator = null
        }
        val presenter = presenter ?: return
        val viewModel = viewModel ?: return
        // onAttach runs before bind, so the upgrade view is tracked before the streams start.
        presenter.onAttach(viewModel)
        // Kept so onDestroyView can dispose every subscription the presenter made against this
        // view.
        disposables = presenter.bind(viewModel)
    }

    override fun onDestroyView() {
        // Disposed before the binding is cleared, so no subscription renders into released views.
        disposables?.dispose()
        disposables = null
        binding = null
        super.onDestroyView()
    }

    override val toggleExpandClicks: Observable<Unit> get() = binding!!.searchField.clicks()

    override val planSelections: Observable<Any> get() = planAdapter.selections

    override val purchaseClicks: Observable<ChoosePlanEvent>
        get() = binding!!.secondaryButton.clicks().map(ChoosePlanEventMapper::toPurchase)

    override val restoreClicks: Observable<ChoosePlanEvent>
        get() = binding!!.nextButton.clicks().map(ChoosePlanEventMapper::toRestore)

    override val doneClicks: Observable<Unit> get() = binding!!.doneButton.clicks()

    /**
     * The loading button also buys: the presenter turns these clicks into
     * ChoosePlanEvent.Purchase.
     */
    override val subscribeClicks: Observable<Unit> get() = binding!!.loadingButton.clicks()

    override val closeRequests: Observable<Unit>
        get() = binding!!.toolbar.navigationClicks().filter { isCloseEnabled }

    /**
     * The presenter calls this on the main thread. Both lists are submitted first, then the views
     * are updated. showAppBar drives the app bar and the done button and hides the empty group.
     * While loading, the purchase button shows progress, done is disabled and close taps are
     * ignored.
     */
    override fun render(viewState: OnboardingViewState) {
        comparisonTableAdapter.submitList(viewState.comparisonItems)
        planAdapter.submitList(viewState.plans)
        with(binding!!) {
            appBar.isVisible = viewState.showAppBar
            emptyGroup.isGone = viewState.showAppBar
            callout.text = viewState.calloutText
            searchField.expanded = viewState.isExpanded
            divider.isVisible = viewState.isExpanded
            loadingButton.isEnabled = viewState.isPurchaseEnabled
            loadingButton.setLoading(viewState.isLoading)
            doneButton.isVisible = viewState.showAppBar
            doneButton.isEnabled = !viewState.isLoading
            doneButton.text = viewState.doneButtonText
            isCloseEnabled = !viewState.isLoading
        }
    }
}
