package app.di

import androidx.fragment.app.Fragment
import androidx.lifecycle.createSavedStateHandle
import app.analytics.MockExamAnalyticsFactory
import app.common.BillingClientWrapper
import app.core.CurrentDateTimeWrapper
import app.dispatch6.TakeQuizResources
import app.exam.date.DateChangeReceiver
import app.purchase.ChoosePlanLauncher
import app.quiz.InProgressQuizStore
import app.quiz.TakeQuizModule
import app.quiz.TakeQuizPresenter
import app.quiz.TakeQuizViewModel
import app.quiz.ui.IoScheduler
import com.android.billingclient.api.BillingClient
import com.cyriro.android.takequiz.TakeQuizFragment
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.analytics.UserAttributesFactory
import app.common.BillingClientWrapper
import app.core.CurrentDateTimeWrapper
import app.dispatch2.ActionDispatcher
import app.galvevan.GalveVanFragment
import app.galvevan.GalveVanPresenter
import app.galvevan.GalveVanState
import app.purchase.ChoosePlanLauncher
import app.quiz.setup.RalroTecBottomSheetController
import com.android.billingclient.api.BillingClient
import dagger.internal.DoubleCheck
import javax.inject.Provider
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

    /** The plan sheet, shown on the activity's fragment manager. */
    val choosePlanLauncher: Provider<ChoosePlanLauncher> = DoubleCheck.provider(Provider {
        ChoosePlanLauncher(
            activityComponent.activity.supportFragmentManager,
            BillingClientWrapper(BillingClient(), applicationComponent.accountRepository.get()),
            activityComponent.simpleDialogUtil,
            applicationComponent.resources.get(),
        )
    })

    /** The quiz setup sheets, shown on the activity's fragment manager. */
    val ralroTecSheetController: Provider<RalroTecBottomSheetController> = DoubleCheck.provider(Provider {
        RalroTecBottomSheetController(activityComponent.activity.supportFragmentManager)
    })

    fun inject() {
        when (val instance = fragment) {
            is OnboardingFragment -> injectOnboardingFragment(instance)
            is SignInFragment -> injectSignInFragment(instance)
            is GalveVanFragment -> injectGalveVanFragment(instance)
            is TakeQuizFragment -> injectTakeQuizFragment(instance)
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

    private fun injectGalveVanFragment(instance: GalveVanFragment) {
        val repository = applicationComponent.accountRepository.get()
        instance.presenter = GalveVanPresenter(
            instance,
            activityComponent.activity,
            ralroTecSheetController.get(),
            choosePlanLauncher.get(),
            activityComponent.simpleDialogUtil,
            activityComponent.referralsSheetUtil,
            UserAttributesFactory(repository, repository.selectedExamData),
            applicationComponent.resources.get(),
            applicationComponent.analytics.get(),
            applicationComponent.elkReporter.get(),
            activityComponent.browserUtil,
        )
        instance.viewModelFactory = viewModelFactory {
            initializer { GalveVanState(repository, CurrentDateTimeWrapper()) }
        }
    }

    private fun injectTakeQuizFragment(instance: TakeQuizFragment) {
        val resources = applicationComponent.resources.get()
        val datastore = applicationComponent.accountRepository.get()
        val simpleDialogUtil = activityComponent.simpleDialogUtil
        val choosePlanLauncher = ChoosePlanLauncher(activityComponent.activity.supportFragmentManager,
            BillingClientWrapper(BillingClient(), datastore), simpleDialogUtil, resources)
        instance.presenter = TakeQuizPresenter(instance, activityComponent.activity as TakeQuizModule, simpleDialogUtil,
            choosePlanLauncher, resources, applicationComponent.analytics.get())
        instance.viewModelFactory = viewModelFactory {
            initializer {
                val clock = CurrentDateTimeWrapper()
                TakeQuizViewModel(createSavedStateHandle(), datastore.selectedExamData, TakeQuizResources(resources),
                    InProgressQuizStore(datastore), datastore, DateChangeReceiver(applicationComponent.application, datastore, clock),
                    applicationComponent.analytics.get(), clock, MockExamAnalyticsFactory(), IoScheduler(applicationComponent.ioScheduler.get()))
            }
        }
        instance.isInjected = true
    }
}
