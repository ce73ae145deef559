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

    /**
     * Every subscription made here goes into the returned container, so disposing it ends all
     * three.
     */
    override fun bind(state: ViewModel): CompositeDisposable {
        val assignedState = state as OnboardingViewModel

        val disposables = CompositeDisposable()

        // Throws if the fragment's binding is null, so bind must run while the view exists.
        val mappedOutput = (view.binding!! as OnboardingPagerBinding).pager.pageSelections().map(ActionMapper.PAGE_SELECT_MAPPER)

        // The signup button feeds NEXT actions and the login button feeds BACK actions.
        val mappedNext = (view.binding!! as OnboardingPagerBinding).signupButton
        val mappedNextInput = mappedNext.clicks().map(ActionMapper.NAV_NEXT_MAPPER)
        val mappedBack = (view.binding!! as OnboardingPagerBinding).loginButton
        val mappedBackInput = mappedBack.clicks().map(ActionMapper.NAV_BACK_MAPPER)
        val mappedMergedNums = Observable.merge(mappedNextInput, mappedBackInput).startWithItem(TapEvents.NONE).map(ActionMapper.TAP_MAPPER)
        // Page selections and tap actions are merged into one stream. v receives it with
        // mappedFlow, and its lambda hands each action and the current state to reduce.
        val mappedOutputs = Observable.merge(mappedOutput, mappedMergedNums).withLatestFrom(assignedState.mappedFlow) { action, currentState ->
            assignedState.reduce(action, currentState)
        }

        val errorHandler = Functions.identity<Any>()
        val completeAction = { a: Any, b: Any -> a == b }
        val mappedOutputsDisposable = LambdaObserver<Any>({ assignedState.emit(it) }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        // Subscribes with the default error and completion handlers
        try {
            mappedOutputs.distinctUntilChanged(errorHandler).distinctUntilChanged(completeAction).subscribe(mappedOutputsDisposable)
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            throw NullPointerException("Actually not, but can't throw other exceptions due to RS").apply { initCause(e) }
        }
        disposables.add(mappedOutputsDisposable)

        val firstFlow = assignedState.secondFlow.observeOn(AndroidSchedulers.mainThread())
        val firstDisposable = LambdaObserver<Any>({ view.render(it) }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        firstFlow.subscribe(firstDisposable)
        disposables.add(firstDisposable)

        val secondFlow = assignedState.firstFlow.observeOn(AndroidSchedulers.mainThread())
        val secondDisposable = LambdaObserver<Any>({ navigator.navigate(it) }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        secondFlow.subscribe(secondDisposable)
        disposables.add(secondDisposable)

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
