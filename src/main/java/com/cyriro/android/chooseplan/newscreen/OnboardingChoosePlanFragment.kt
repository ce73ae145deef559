/*
 * Drives the onboarding plan-choice screen as a ChoosePlanView. setupViews wires insets, back
 * handling, two lists, and layout and scroll listeners. The view's getters turn button, toolbar
 * and list events into Observables for the presenter, and render applies each OnboardingViewState.
 * render and closeRequests share isCloseEnabled, which decides whether close requests pass. Both
 * scroll and layout changes recompute the separator's alpha, and the layout listener is removed in
 * onDestroyView.
 */
package com.cyriro.android.chooseplan.newscreen

import io.reactivex.rxjava3.core.Observable
import com.jakewharton.rxbinding4.view.clicks
import androidx.core.graphics.Insets as c_2
import androidx.core.widget.NestedScrollView.OnScrollChangeListener as f_2
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.core.widget.NestedScrollView
import app.quiz.BackPressedCallback
import app.obsarix.CellAdapter
import app.obsarix.actions
import app.chooseplan.BaseOnboardingFragment
import app.chooseplan.ChoosePlanEventMapper
import app.chooseplan.ChoosePlanPresenter
import app.chooseplan.ChoosePlanViewModel
import app.chooseplan.ChoosePlanView
import app.chooseplan.OnboardingViewState
import app.purchase.ComparisonTableAdapter
import app.binding.SubjectListBinding
import com.jakewharton.rxbinding4.appcompat.navigationClicks
import javax.inject.Inject
import io.reactivex.rxjava3.subjects.PublishSubject
import ui.applyInsets
import ui.enableEdgeToEdge
import app.chooseplan.ChoosePlanEvent

class OnboardingChoosePlanFragment : BaseOnboardingFragment<ChoosePlanViewModel, SubjectListBinding>(),
    ChoosePlanView, View.OnLayoutChangeListener, f_2 {

    @Inject
    lateinit var presenter: ChoosePlanPresenter

    @Inject
    lateinit var comparisonTableAdapter: ComparisonTableAdapter

    @Inject
    lateinit var planAdapter: CellAdapter

    /**
     * Read lazily on first access in setupViews. requireArguments throws if the fragment has no
     * arguments, and an absent key reads as false.
     */
    private val hideNavigationIcon by lazy {
        requireArguments().getBoolean(ARG_HIDE_NAVIGATION_ICON)
    }

    /**
     * Starts false, so close requests are dropped until the first render with isLoading false. The
     * closeRequests filter reads it at each emission, so it always uses the latest render.
     */
    private var isCloseEnabled = false
    /**
     * A PublishSubject, so back presses sent before closeRequests is subscribed are not replayed.
     */
    val backPresses = PublishSubject.create<Unit>()

    private val onBackPressedCallback = BackPressedCallback(this, 3)

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        SubjectListBinding.inflate(inflater, container!!)

    override fun onDestroyView() {
        // Runs before super.onDestroyView and needs the binding to be set at this point.
        binding!!.root.removeOnLayoutChangeListener(this)
        super.onDestroyView()
    }

    /**
     * Scrolling changes whether more content lies below, and a layout change can change the
     * content height, so both listeners recompute the separator.
     */
    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        updateSeparatorAlpha()
    }

    override fun onLayoutChange(
        v: View?,
        left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        updateSeparatorAlpha()
    }

    override fun applyWindowInsets(insets: c_2) {
        binding!!.appBar.updatePadding(top = insets.top)
    }

    override fun setupViews() {
        enableEdgeToEdge()
        applyInsets()
        // Registered with viewLifecycleOwner, so the dispatcher drops the callback when the view
        // is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)

        with(binding!!) {
            if (hideNavigationIcon) toolbar.navigationIcon = null
            root.addOnLayoutChangeListener(this@OnboardingChoosePlanFragment)
            scrollView.setOnScrollChangeListener(this@OnboardingChoosePlanFragment)

            comparisonTableAdapter.also {
                recycler.run {
                    adapter = it
                    // A null itemAnimator turns off item change animations when submitList updates
                    // these lists.
                    itemAnimator = null
                }
            }

            planAdapter.also {
                resultsRecycler.run {
                    adapter = it
                    itemAnimator = null
                }
            }
        }
    }

    /**
     * Each getter builds a new Observable from the current binding, so the getters must be read
     * while the view exists. RxBinding's clicks() installs the view's click listener when
     * subscribed.
     */
    override val toggleExpandClicks: Observable<Unit>
        get() = binding!!.searchField.clicks()

    override val planSelections: Observable<Any>
        get() = planAdapter.actions

    override val purchaseClicks: Observable<ChoosePlanEvent>
        get() = binding!!.secondaryButton.clicks()
            .map(ChoosePlanEventMapper::toPurchase)

    override val restoreClicks: Observable<ChoosePlanEvent>
        get() = binding!!.nextButton.clicks()
            .map(ChoosePlanEventMapper::toRestore)

    override val doneClicks: Observable<Unit>
        get() = binding!!.doneButton.clicks()

    override val subscribeClicks: Observable<Unit>
        get() = binding!!.purchasePremium.clicks()

    /**
     * The predicate reads isCloseEnabled, which render sets to false while loading.
     */
    override val closeRequests: Observable<Unit>
        get() = Observable.merge(
            backPresses,
            binding!!.toolbar.navigationClicks()
        ).filter { isCloseEnabled }

    override fun render(viewState: OnboardingViewState) {
        comparisonTableAdapter.submitList(viewState.comparisonItems)
        planAdapter.submitList(viewState.plans)

        with(binding!!) {
            // appBar and emptyGroup follow showAppBar in opposite ways, so exactly one of them is
            // shown. The done button is visible only when the app bar is.
            appBar.isVisible = viewState.showAppBar
            emptyGroup.isGone = viewState.showAppBar
            callout.text = viewState.calloutText

            searchField.setExpanded(viewState.isExpanded)
            tableDivider.isVisible = viewState.isExpanded
            purchasePremium.isEnabled = viewState.isPurchaseEnabled
            purchasePremium.setLoading(viewState.isLoading)
            doneButton.isVisible = viewState.showAppBar
            // Example: isLoading true disables the done button and puts the purchase button in its
            // loading state. closeRequests then drops events until a state with isLoading false
            // arrives.
            doneButton.isEnabled = !viewState.isLoading
            doneButton.text = viewState.doneButtonText
            // Loading also disables the scroll action read by closeRequests.
            isCloseEnabled = !viewState.isLoading
        }
    }

    override fun providePresenter() = presenter

    override fun getStateClass() = ChoosePlanViewModel::class.java

    // The separator is only shown while the purchase button is visible and more content is below
    private fun updateSeparatorAlpha() {
        with(binding!!) {
            // canScrollVertically(1) checks the downward direction. Example: with the purchase
            // button visible but the view scrolled to the end, alpha is 0.
            separator.alpha = if (purchasePremium.isVisible && scrollView.canScrollVertically(1)) 1.0f else 0.0f
        }
    }

    companion object {
        /**
         * Public key for the Boolean argument read by hideNavigationIcon. When it is true,
         * setupViews removes the toolbar's navigation icon.
         */
        const val ARG_HIDE_NAVIGATION_ICON = "hideNavigationIcon"
    }
}
