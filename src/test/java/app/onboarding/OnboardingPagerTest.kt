/*
 * Puts OnboardingFragment into a bare AppCompatActivity, with its adapter, binder, navigator and
 * view model factory set by hand. It then taps the buttons and checks the pager and the effects
 * the navigator receives. The navigator keeps every effect other than NoEffect in effects, so the
 * list shows exactly what the buttons led to. A second test calls the view model's reduce,
 * mapOutput and mapInput directly to pin the rules the buttons follow.
 */
package app.onboarding

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.analytics.Analytics
import app.binding.OnboardingPagerBinding
import app.dispatch2.FixedContent
import com.cyriro.android.authentication.onboarding.OnboardingFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.TestActivities

/** The welcome pager's buttons: next through the pages, then sign-up and log-in lead on. */
@RunWith(RobolectricTestRunner::class)
class OnboardingPagerTest {

    /**
     * Destroys every activity TestActivities set up, so no fragment outlives its test.
     */
    @After
    fun destroy() = TestActivities.destroyAll()

    private val effects = mutableListOf<Any>()

    private fun shown(): OnboardingPagerBinding {
        val fragment = OnboardingFragment()
        // The fields are set before the fragment is added, so they are in place when commitNow
        // attaches it.
        fragment.adapter = OnboardingPagerAdapter(FixedContent(29))
        fragment.presenter = OnboardingBinder(fragment, object : OnboardingNavigator {
            override fun navigate(effect: Any) { if (effect != NoEffect) effects += effect }
        }, Analytics())
        fragment.viewModelFactory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                OnboardingViewModel(ActionMapper.TAP_MAPPER, FixedContent(29)) as T
        }
        val activity = TestActivities.setUp(AppCompatActivity::class.java)
        // commitNow attaches the fragment at once, and idle() then runs the posted main-looper
        // work before binding is read.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return fragment.binding!!
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun OnboardingPagerBinding.tap(view: View) { view.performClick(); idle() }

    @Test
    fun nextWalksThePagesThenContinueAndTheSignUpAndLogInButtonsLeadOn() {
        with(shown()) {
            // This content gives three pages.
            assertEquals(3, pager.adapter!!.itemCount)
            // On the first page only next is visible.
            assertEquals(listOf(View.VISIBLE, View.GONE), listOf(nextButton.visibility, continueButton.visibility))
            tap(nextButton)
            assertEquals(1, pager.currentItem)
            assertEquals(1, pageIndicator.selected)
            tap(nextButton)
            assertEquals(2, pager.currentItem)
            // On the last page next hides and continue shows.
            assertEquals(listOf(View.GONE, View.VISIBLE), listOf(nextButton.visibility, continueButton.visibility))
            // Paging alone sends no effect.
            assertEquals(emptyList<Any>(), effects)

            tap(signupButton)
            tap(loginButton)
            tap(continueButton)
            // Sign-up and continue both report PagesViewedEffect(3), while log-in gives
            // ShowPreviousEffect(3), all with the three pages viewed by then.
            assertEquals(listOf(PagesViewedEffect(3), ShowPreviousEffect(3), PagesViewedEffect(3)), effects)
        }
    }

    @Test
    fun theStateRulesNavigationAndEffects() {
        val vm = OnboardingViewModel(ActionMapper.TAP_MAPPER, FixedContent(29))
        val first = vm.latest as OnboardingState
        // In the start state there is no previous, and next is allowed.
        assertEquals(NavState(previousEnabled = false, nextEnabled = true), vm.mapOutput(first))
        val last = vm.reduce(PageSelected(2), first)
        // Selecting page 2, counted from zero, makes three pages viewed.
        assertEquals(3, last.pagesViewed)
        assertEquals(NavState(previousEnabled = true, nextEnabled = false), vm.mapOutput(last))
        // The state alone maps to NoEffect; only a tap event turns into an effect.
        assertEquals(NoEffect, vm.mapInput(last))
        assertEquals(PagesViewedEffect(3), vm.mapInput(vm.reduce(SetTapEventAction(TapEvents.NEXT), last)))
        // BACK from the first state gives ShowPreviousEffect(1), the one page viewed so far.
        assertEquals(ShowPreviousEffect(1), vm.mapInput(vm.reduce(SetTapEventAction(TapEvents.BACK), first)))
    }
}
