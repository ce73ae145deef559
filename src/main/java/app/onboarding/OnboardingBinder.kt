package app.onboarding

import G7.u0_2
import androidx.lifecycle.ViewModel
import app.analytics.Analytics
import app.binding.OnboardingPagerBinding
import app.presenter.Presenter
import com.cyriro.android.authentication.onboarding.OnboardingFragment

class OnboardingBinder(
    private val view: OnboardingFragment,
    private val navigator: OnboardingNavigator,
    private val analytics: Analytics
) : Presenter() {

    /**
     * Every subscription made here goes into the returned container, so disposing it ends all
     * three.
     */
    override fun bind(state: ViewModel): mb.a_2 {
        val assignedState = state as OnboardingViewModel

        val disposables = mb.a_2(0)

        // Throws if the fragment's binding is null, so bind must run while the view exists.
        val mappedOutput = A8.d_2((view.binding!! as OnboardingPagerBinding).pager, 1).i(ActionMapper.PAGE_SELECT_MAPPER)

        // The signup button feeds NEXT actions and the login button feeds BACK actions.
        val mappedNext = (view.binding!! as OnboardingPagerBinding).signupButton
        val mappedNextInput = u0_2.j(mappedNext).i(ActionMapper.NAV_NEXT_MAPPER)
        val mappedBack = (view.binding!! as OnboardingPagerBinding).loginButton
        val mappedBackInput = u0_2.j(mappedBack).i(ActionMapper.NAV_BACK_MAPPER)
        val mappedMergedNums = lb.e_2.k(mappedNextInput, mappedBackInput).q(TapEvents.NONE).i(ActionMapper.TAP_MAPPER)
        // Page selections and tap actions are merged into one stream. v receives it with
        // mappedFlow, and its lambda hands each action and the current state to reduce.
        val mappedOutputs = lb.e_2.k(mappedOutput, mappedMergedNums).v(assignedState.mappedFlow) { action, currentState ->
            assignedState.reduce(action, currentState)
        }

        val errorHandler = qb.b_2.a
        val completeAction = qb.b_2.f
        val mappedOutputsDisposable = sb.e_2 { assignedState.emit(it) }
        // Subscribes with the default error and completion handlers
        try {
            mappedOutputs.r(xb.l(mappedOutputsDisposable, errorHandler, completeAction))
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            throw A3.a_2.g(e, e, "Actually not, but can't throw other exceptions due to RS", e)
        }
        disposables.a(mappedOutputsDisposable)

        val firstFlow = assignedState.firstFlow.n(kb.c_2.a())
        val firstDisposable = sb.e_2 { view.render(it) }
        firstFlow.r(firstDisposable)
        disposables.a(firstDisposable)

        val secondFlow = assignedState.secondFlow.n(kb.c_2.a())
        val secondDisposable = sb.e_2 { navigator.navigate(it) }
        secondFlow.r(secondDisposable)
        disposables.a(secondDisposable)

        return disposables
    }

    /**
     * The screen is tracked on every resume, not only the first.
     */
    override fun onResume(state: ViewModel) {
        super.onResume(state as OnboardingViewModel)
        analytics.trackScreen("Onboarding Welcome")
    }

    override fun onPause(state: ViewModel) {
        super.onPause(state as OnboardingViewModel)
    }
}
