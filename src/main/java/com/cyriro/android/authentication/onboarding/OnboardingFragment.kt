/*
 * Drives the welcome pager from the injected adapter and binder. setupViews wires the pager, the
 * dot indicator and the buttons. The page callback keeps the indicator on the current page, and
 * render swaps next and continue from each NavState. The callback is registered in setupViews and
 * removed in onDestroyView, so each new view registers it again.
 */
package com.cyriro.android.authentication.onboarding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.Insets
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.viewpager2.widget.ViewPager2
import app.binding.OnboardingPagerBinding
import app.onboarding.NavState
import app.onboarding.OnboardingBinder
import app.onboarding.OnboardingPagerAdapter
import app.onboarding.OnboardingViewModel
import app.onboarding.PageNavigationClickListener
import com.cyriro.android.R
import com.google.android.material.button.MaterialButton
import examversion.BaseMviFragment
import javax.inject.Inject
import ui.applyInsets

/**
 * The welcome pager: illustrated pages, a next button while pages remain, then continue; the
 * sign-up and log-in buttons lead on through [OnboardingBinder].
 */
class OnboardingFragment : BaseMviFragment<OnboardingViewModel, OnboardingPagerBinding>() {

    @Inject
    lateinit var presenter: OnboardingBinder

    @Inject
    lateinit var adapter: OnboardingPagerAdapter

    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // binding?. drops a page event that arrives while no binding is held, rather than
            // throwing.
            binding?.pageIndicator?.selected = position
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): OnboardingPagerBinding {
        val view = inflater.inflate(R.layout.onboarding_pager, container, false)
        // Views are passed positionally in OnboardingPagerBinding's constructor order; a missing
        // id makes !! throw while the binding is built.
        return OnboardingPagerBinding(
            view as ConstraintLayout,
            view.findViewById<Button>(R.id.onboarding_login_button)!!,
            view.findViewById<Button>(R.id.onboarding_signup_button)!!,
            view.findViewById<MaterialButton>(R.id.onboarding_continue_button)!!,
            view.findViewById<PageIndicatorView>(R.id.onboarding_page_indicator)!!,
            view.findViewById<MaterialButton>(R.id.onboarding_next_button)!!,
            view.findViewById<ViewPager2>(R.id.onboarding_pager)!!
        )
    }

    override fun applyWindowInsets(insets: Insets) {
        binding!!.root.updatePadding(top = insets.top, bottom = insets.bottom)
    }

    override fun setupViews() {
        applyInsets()
        with(binding!!) {
            pager.adapter = adapter
            pager.registerOnPageChangeCallback(pageCallback)
            // The dot count is read once, from the adapter's item count at setup.
            pageIndicator.count = adapter.itemCount
            nextButton.setOnClickListener(PageNavigationClickListener(this, 1))
            // On the last page continue takes the place of next and leads on as sign-up does.
            continueButton.setOnClickListener { signupButton.performClick() }
        }
    }

    /** Shows next while a page follows and continue on the last page. */
    fun render(state: Any) {
        // Any state that is not a NavState makes this cast throw ClassCastException.
        val navState = state as NavState
        with(binding!!) {
            // The two visibilities are always opposite, so exactly one of next and continue shows.
            nextButton.isVisible = navState.nextEnabled
            continueButton.isVisible = !navState.nextEnabled
        }
    }

    override fun onDestroyView() {
        // This runs before super.onDestroyView and removes the callback from the pager, so the
        // callback does not outlive the view.
        binding!!.pager.unregisterOnPageChangeCallback(pageCallback)
        super.onDestroyView()
    }

    override fun providePresenter() = presenter

    override fun getStateClass() = OnboardingViewModel::class.java
}
