/*
 * Connects the onboarding fragment, its view model and a navigator through RxJava streams. bind
 * turns page changes and button clicks into actions, reduces each one against the model's latest
 * state and emits any changed result back into the model. It also renders secondFlow and forwards
 * firstFlow to the navigator on the main thread, and returns all three observers in one
 * CompositeDisposable for the caller to dispose.
 */
package app.onboarding

import com.jakewharton.rxbinding4.view.clicks
import androidx.lifecycle.ViewModel
import app.analytics.Analytics
import app.binding.OnboardingPagerBinding
import com.jakewharton.rxbinding4.viewpager2.pageSelections
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver
import app.presenter.Presenter
import com.cyriro.android.authentication.onboarding.OnboardingFragment

class OnboardingBinder(
    private val view: OnboardingFragment,
    private val navigator: OnboardingNavigator,
    private val analytics: Analytics
) : Presenter<ViewModel>() {

    override fun bind(state: ViewModel): CompositeDisposable {
        val viewModel = state as OnboardingViewModel

        val disposables = CompositeDisposable()

        // view.binding must be non-null and an OnboardingPagerBinding when bind runs, or the !! or
        // the cast throws.
        val pageActions = (view.binding!! as OnboardingPagerBinding).pager.pageSelections().map(ActionMapper.PAGE_SELECT_MAPPER)

        val signupButton = (view.binding!! as OnboardingPagerBinding).signupButton
        val signupTaps = signupButton.clicks().map(ActionMapper.NAV_NEXT_MAPPER)
        val loginButton = (view.binding!! as OnboardingPagerBinding).loginButton
        val loginTaps = loginButton.clicks().map(ActionMapper.NAV_BACK_MAPPER)
        // Signup clicks become NEXT and login clicks become BACK. NONE is emitted first on
        // subscription, and every tap is wrapped in SetTapEventAction.
        val tapActions = Observable.merge(signupTaps, loginTaps).startWithItem(TapEvents.NONE).map(ActionMapper.TAP_MAPPER)
        // Page selections and tap actions are merged into one stream. The model receives it with
        // mappedFlow, and its lambda hands each action and the current state to reduce.
        val reducedStates = Observable.merge(pageActions, tapActions).withLatestFrom(viewModel.mappedFlow) { action, currentState ->
            viewModel.reduce(action, currentState)
        }

        // Both stages compare consecutive states with equals, so the model is not sent a state
        // equal to the one before it.
        val identityKey = Functions.identity<Any>()
        val sameValue = { a: Any, b: Any -> a == b }
        val stateObserver = LambdaObserver<Any>({ viewModel.emit(it) }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        // Subscribes with the default error and completion handlers
        try {
            reducedStates.distinctUntilChanged(identityKey).distinctUntilChanged(sameValue).subscribe(stateObserver)
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            // A NullPointerException passes through unchanged; any other throwable is rethrown as
            // a NullPointerException with the original as its cause.
            throw NullPointerException("Actually not, but can't throw other exceptions due to RS").apply { initCause(e) }
        }
        disposables.add(stateObserver)

        // secondFlow values reach view.render on the main thread; firstFlow below reaches
        // navigator.navigate the same way.
        val navStates = viewModel.secondFlow.observeOn(AndroidSchedulers.mainThread())
        val renderObserver = LambdaObserver<Any>({ view.render(it) }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        navStates.subscribe(renderObserver)
        disposables.add(renderObserver)

        val effects = viewModel.firstFlow.observeOn(AndroidSchedulers.mainThread())
        val navigationObserver = LambdaObserver<Any>({ navigator.navigate(it) }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        effects.subscribe(navigationObserver)
        disposables.add(navigationObserver)

        return disposables
    }

    override fun onResume(state: ViewModel) {
        super.onResume(state as OnboardingViewModel)
        // This runs on every resume, so each return to the screen records another view.
        analytics.trackScreen("Onboarding Welcome")
    }

    override fun onPause(state: ViewModel) {
        super.onPause(state as OnboardingViewModel)
    }
}
