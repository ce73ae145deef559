package app.di

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.dispatch2.ActionDispatcher
import app.onboarding.ActionMapper
import app.onboarding.OnboardingBinder
import app.onboarding.OnboardingPagerAdapter
import app.onboarding.OnboardingViewModel
import com.cyriro.android.authentication.onboarding.OnboardingFragment
import com.cyriro.android.authentication.signin.SignInFragment
import com.cyriro.android.authentication.signin.SignInPresenter
import com.cyriro.android.authentication.signin.SignInViewModel

/**
 * The component of one [fragment]: sets the fragment's injected members (presenter, adapter and
 * the factory of its view model). A fragment that injects nothing (the nav host) is left as it is.
 */
class FragmentComponent(
    val applicationComponent: ApplicationComponentImpl,
    val activityComponent: ActivityComponentImpl,
    val fragment: Fragment,
) {

    fun inject() {
        when (val instance = fragment) {
            is OnboardingFragment -> injectOnboardingFragment(instance)
            is SignInFragment -> injectSignInFragment(instance)
        }
    }

    private fun injectOnboardingFragment(instance: OnboardingFragment) {
        instance.presenter = OnboardingBinder(instance, activityComponent.activity, applicationComponent.analytics.get())
        instance.adapter = OnboardingPagerAdapter(ActionDispatcher(29))
        instance.viewModelFactory = viewModelFactory {
            initializer { OnboardingViewModel(ActionMapper.TAP_MAPPER, ActionDispatcher(29)) }
        }
    }

    private fun injectSignInFragment(instance: SignInFragment) {
        instance.presenter = SignInPresenter(instance, activityComponent.activity, applicationComponent.analytics.get())
        instance.viewModelFactory = viewModelFactory {
            initializer { SignInViewModel(applicationComponent.accountRepository.get()) }
        }
    }
}
