/*
 * Assigns the injected fields of a fragment by hand: inject() picks a branch by the fragment's
 * runtime class, and the matching method sets its presenter, any adapters and a viewModelFactory
 * built with the lifecycle viewModelFactory and initializer builders. Long-lived dependencies come
 * from applicationComponent providers and activity-bound ones from activityComponent, while small
 * helpers such as toasts, dialogs and clocks are made new on every call. Presenters and adapters
 * exist as soon as inject() returns. Each view model is built only when the fragment's
 * ViewModelProvider first asks the factory, so code inside an initializer runs later than the
 * rest.
 */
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
import app.quiz.QuizSubmissionDialogUtil
import app.quiz.QuizSubmitter
import app.quiz.TakeQuizPresenter
import app.quiz.TakeQuizViewModel
import app.quiz.ui.IoScheduler
import com.android.billingclient.api.BillingClient
import com.cyriro.android.takequiz.TakeQuizFragment
import app.account.AppPreferences2
import app.account.OnboardingStore
import app.analytics.Analytics
import app.binding.ActionBinding
import app.chooseplan.ChoosePlanFragment
import app.chooseplan.ChoosePlanPresenter
import app.chooseplan.ChoosePlanViewModel
import app.chooseplan.ChoosePlanView
import app.obsarix.CellAdapter
import app.purchase.ComparisonTableAdapter
import com.cyriro.android.chooseplan.newscreen.OnboardingChoosePlanFragment
import license.LicenseCodeFragment
import com.cyriro.android.settings.referrals.ReferralsFragment
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.analytics.UserAttributesSources
import app.dispatch2.FixedContent
import app.galvevan.GalveVanFragment
import app.galvevan.GalveVanPresenter
import app.galvevan.GalveVanViewModel
import app.quiz.setup.RalroTecBottomSheetController
import dagger.internal.DoubleCheck
import javax.inject.Provider
import app.onboarding.ActionMapper
import app.onboarding.OnboardingBinder
import app.onboarding.OnboardingPagerAdapter
import app.onboarding.OnboardingViewModel
import com.cyriro.android.authentication.onboarding.OnboardingFragment
import app.notification.MagicLinkPresenter
import app.ralsaro.ExamCountdown
import app.ralsaro.RalsaRoPresenter
import app.ralsaro.RalsaRoViewModel
import app.ralsaro.ReminderExamRepository
import app.ralsaro.ReminderRepository
import app.ralsaro.ReminderSettingsRepository
import app.util.AlarmManagerWrapper
import app.util.TimePickerController
import app.util.PermissionUtil
import com.cyriro.android.settings.ralsaro.RalsaRoFragment
import com.cyriro.android.takequiz.levelup.LevelUpScoringFragment
import fragments.LevelUpScoringModel
import app.notification.MagicLinkViewModel
import com.cyriro.android.authentication.createaccount.CreateAccountFragment
import com.cyriro.android.authentication.magiclinksent.MagicLinkSentFragment
import com.cyriro.android.authentication.signin.SignInFragment
import com.cyriro.android.authentication.signin.SignInPresenter
import com.cyriro.android.authentication.signin.SignInViewModel
import app.settings2.ExamDateFormatter
import app.settings2.ExamSettingsPresenter
import app.settings2.ExamSettingsRepository
import app.settings2.ExamSettingsViewModel
import app.util.DateDialog
import app.util.ToastUtil
import com.cyriro.android.review.filtersheet.FilterBottomSheetController
import com.cyriro.android.settings.examsettings.ExamSettingsFragment
import quavilix.SwitchExamSheetUtil
import app.ui.callbacks.SelectExamAdapter
import examversion.ExamVersionAdapter
import quavilix.SwitchExamSheetViewModel
import quavilix.SwitchExamFragment
import quavilix.SwitchExamPresenter
import bottomsheet.FilterBottomSheetPresenter
import com.cyriro.android.review.filtersheet.FilterBottomSheetFragment
import com.cyriro.android.review.filtersheet.FilterBottomSheetViewModel
import presentation.SubjectItemsBuilder
import presentation.SubjectsViewStateFactory
import app.accountdetails.AccountDetailsViewModel
import app.accountdetails.AccountNavigator
import app.accountdetails.AccountDetailsPresenter
import app.updatepassword.UpdatePasswordFunctions
import app.updatepassword.UpdatePasswordPresenter
import app.updatepassword.UpdatePasswordViewModel
import com.cyriro.android.settings.accountdetails.AccountDetailsFragment
import com.cyriro.android.settings.updatepassword.UpdatePasswordFragment
import app.notification.ExamInteractor
import app.ui.callbacks.SelectExamPresenter
import app.ui.callbacks.SelectExamViewModel
import app.util.ExamSelectionPathHelper
import com.cyriro.android.authentication.selectexam.SelectExamFragment
import com.cyriro.android.authentication.selectexamversion.SelectExamVersionFragment
import examversion.SelectExamVersionPresenter
import examversion.SelectExamVersionViewModel
import app.util.MessageConfigUtil
import com.cyriro.android.quizresults.QuizResultsFragment
import com.cyriro.android.quizresults.QuizResultsPresenter
import com.cyriro.android.quizresults.QuizResultsStateMapper
import quiz.results.QuizResultsHelper
import quiz.results.QuizResultsViewModel
import app.account.AppPreferences
import app.exam.date.ExamDataCombiner
import app.resources.SettingsTabStrings
import app.settings.SettingsPresenter
import app.settings.SettingsTabListAdapter
import app.settings.SettingsTabNavigator
import app.settings.SettingsTabViewModel
import util.DeviceThemeUtil
import app.settings.ExamSettingsFragment as SettingsTabFragment

/**
 * The component of one [fragment]: sets the fragment's injected members (presenter, adapter and
 * the factory of its view model). A fragment that injects nothing (the nav host) is left as it is.
 */
class FragmentComponent(
    val applicationComponent: ApplicationComponentImpl,
    val activityComponent: ActivityComponentImpl,
    val fragment: Fragment,
) : dagger.hilt.internal.GeneratedComponent, dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint {

    /** Hilt's view-model factory of the Hilt fragments (the Level-Up config's view model); other view models go to the fragment's own factory. */
    override fun getHiltInternalFactoryFactory() = HiltViewModelComponent.factoryFactory(applicationComponent)

    /** The plan sheet, shown on the activity's fragment manager. */
    val choosePlanLauncher: Provider<ChoosePlanLauncher> = Provider { activityComponent.choosePlanLauncher }

    /** The quiz setup sheets, shown on the activity's fragment manager. */
    val ralroTecSheetController: Provider<RalroTecBottomSheetController> = DoubleCheck.provider(Provider {
        // DoubleCheck.provider memoises this lambda, so the first get() builds one controller on
        // the activity's fragment manager. Every later get() on this component, from the GalveVan
        // and quiz results screens, returns that same instance.
        RalroTecBottomSheetController(activityComponent.activity.supportFragmentManager)
    })

    /**
     * The fields set here are assigned nowhere else in this class. A fragment of a type not listed
     * matches no branch and is returned untouched, with no error.
     */
    fun inject() {
        // The first matching branch wins, so a subtype has to come before its supertype.
        // CreateAccountFragment is handed to the sign-in method, so it is a SignInFragment and
        // would get signUp = false if its branch came second.
        when (val instance = fragment) {
            is OnboardingFragment -> injectOnboardingFragment(instance)
            is CreateAccountFragment -> injectSignInFragment(instance, signUp = true)
            is SignInFragment -> injectSignInFragment(instance)
            is MagicLinkSentFragment -> injectMagicLinkSentFragment(instance)
            is GalveVanFragment -> injectGalveVanFragment(instance)
            is TakeQuizFragment -> injectTakeQuizFragment(instance)
            is ExamSettingsFragment -> injectExamSettingsFragment(instance)
            is SwitchExamFragment -> injectSwitchExamFragment(instance)
            is FilterBottomSheetFragment -> injectFilterBottomSheetFragment(instance)
            is UpdatePasswordFragment -> injectUpdatePasswordFragment(instance)
            is AccountDetailsFragment -> injectAccountDetailsFragment(instance)
            is OnboardingChoosePlanFragment -> injectOnboardingChoosePlanFragment(instance)
            is ChoosePlanFragment -> injectChoosePlanFragment(instance)
            is LicenseCodeFragment -> instance.repository = applicationComponent.accountRepository.get()
            is ReferralsFragment -> instance.repository = applicationComponent.accountRepository.get()
            is SelectExamFragment -> injectSelectExamFragment(instance)
            is SelectExamVersionFragment -> injectSelectExamVersionFragment(instance)
            is QuizResultsFragment -> injectQuizResultsFragment(instance)
            is RalsaRoFragment -> injectRalsaRoFragment(instance)
            is LevelUpScoringFragment -> instance.model = LevelUpScoringModel(applicationComponent.resources.get())
            is SettingsTabFragment -> injectSettingsTabFragment(instance)
            is com.cyriro.android.settings.apppreferences.AppPreferencesFragment -> injectAppPreferencesFragment(instance)
            is app.quizhistory.QuizHistoryFragment -> injectQuizHistoryFragment(instance)
        }
    }

    private fun injectOnboardingFragment(instance: OnboardingFragment) {
        instance.presenter = OnboardingBinder(instance, activityComponent.activity, applicationComponent.analytics.get())
        // The adapter and the view model each get their own FixedContent(29), so each holds a
        // separately built array of the same three welcome pages.
        instance.adapter = OnboardingPagerAdapter(FixedContent(29))
        instance.viewModelFactory = viewModelFactory {
            initializer { OnboardingViewModel(ActionMapper.TAP_MAPPER, FixedContent(29)) }
        }
    }

    /** Sign-in, and sign-up (SwitchingProvider2 id 0's CreateAccountFragment) as the same form with [signUp]. */
    private fun injectSignInFragment(instance: SignInFragment, signUp: Boolean = false) {
        // The same presenter class serves both the sign-in and the sign-up form.
        instance.presenter = SignInPresenter(instance, activityComponent.activity, applicationComponent.analytics.get())
        instance.viewModelFactory = viewModelFactory {
            // signUp is captured by the initializer, so the view model built later still knows
            // which form it serves.
            initializer { SignInViewModel(applicationComponent.accountRepository.get(), signUp) }
        }
    }

    /** Study reminders (SwitchingProvider2's RalsaRoPresenter): reminders kept on the device, alarms through AlarmManager. */
    private fun injectRalsaRoFragment(instance: RalsaRoFragment) {
        val activity = activityComponent.activity
        // Fetched once at injection; the countdown lambda below keeps this reference.
        val repository = applicationComponent.accountRepository.get()
        // One AlarmManagerWrapper and one PermissionUtil are shared by the presenter and by both
        // reminder repositories, so every side schedules and checks through the same objects.
        val alarms = AlarmManagerWrapper(activity)
        val permissions = PermissionUtil(activity)
        // The time picker runs on the fragment's child fragment manager, while the date dialog and
        // toasts are tied to the activity.
        instance.presenter = RalsaRoPresenter(instance, activity, TimePickerController(instance.childFragmentManager),
            DateDialog(activity), permissions, ToastUtil(activity), alarms)
        instance.viewModelFactory = viewModelFactory {
            initializer {
                RalsaRoViewModel(ReminderRepository(activity, alarms), ReminderSettingsRepository(permissions, alarms),
                    ReminderExamRepository {
                        // The lambda reads the repository when ReminderExamRepository invokes it,
                        // not at injection, so it sees the exam selected at that moment. The flag
                        // is false when no exam data is current, and the date is null when there
                        // is no metadata or no exam date.
                        ExamCountdown(repository.selectedExamData.current() != null, repository.userExamMetadata?.examDate?.dateTime)
                    })
            }
        }
    }

    /** The sign-in link's form (SwitchingProvider2 id 3). */
    private fun injectMagicLinkSentFragment(instance: MagicLinkSentFragment) {
        instance.presenter = MagicLinkPresenter(instance, activityComponent.activity, applicationComponent.analytics.get())
        instance.viewModelFactory = viewModelFactory {
            // Here accountRepository.get() sits inside the initializer, so it is called when the
            // view model is first built rather than during injection.
            initializer { MagicLinkViewModel(applicationComponent.accountRepository.get()) }
        }
    }

    private fun injectGalveVanFragment(instance: GalveVanFragment) {
        // Fetched once and shared by UserAttributesSources and the view model, so both work on the
        // same repository object.
        val repository = applicationComponent.accountRepository.get()
        // The presenter gets the memoised quiz setup controller. It also gets the plan launcher
        // read through choosePlanLauncher, which asks activityComponent on every get() instead of
        // caching.
        instance.presenter = GalveVanPresenter(
            instance,
            activityComponent.activity,
            ralroTecSheetController.get(),
            choosePlanLauncher.get(),
            activityComponent.simpleDialogUtil,
            activityComponent.referralsSheetUtil,
            UserAttributesSources(repository, repository.selectedExamData),
            applicationComponent.resources.get(),
            applicationComponent.analytics.get(),
            applicationComponent.elkReporter.get(),
            activityComponent.browserUtil,
        )
        instance.viewModelFactory = viewModelFactory {
            // Each view model gets its own new CurrentDateTimeWrapper.
            initializer { GalveVanViewModel(repository, CurrentDateTimeWrapper()) }
        }
    }

    /**
     * Resources and the repository are fetched once at injection and reused by both the presenter
     * and the view model.
     */
    private fun injectTakeQuizFragment(instance: TakeQuizFragment) {
        val resources = applicationComponent.resources.get()
        val datastore = applicationComponent.accountRepository.get()
        // This presenter takes activityComponent.choosePlanLauncher directly, the same object the
        // choosePlanLauncher provider returns.
        instance.presenter = TakeQuizPresenter(instance, activityComponent.activity, activityComponent.simpleDialogUtil,
            activityComponent.choosePlanLauncher, resources, applicationComponent.analytics.get())
        instance.viewModelFactory = viewModelFactory {
            initializer {
                // One clock is shared by DateChangeReceiver and the view model, so both judge the
                // current date from the same source.
                val clock = CurrentDateTimeWrapper()
                // createSavedStateHandle() may only be called inside an initializer, where it
                // builds the handle from the CreationExtras the factory receives when the view
                // model is requested.
                TakeQuizViewModel(createSavedStateHandle(), datastore.selectedExamData, TakeQuizResources(resources),
                    InProgressQuizStore(datastore), datastore, DateChangeReceiver(applicationComponent.application, datastore, clock),
                    applicationComponent.analytics.get(), clock, MockExamAnalyticsFactory(), IoScheduler(applicationComponent.ioScheduler.get()),
                    QuizSubmitter(datastore, QuizSubmissionDialogUtil(activityComponent.activity)))
            }
        }
        // Set only after the presenter and factory are in place. Of the screens here, only this
        // one and the quiz results screen get this flag.
        instance.isInjected = true
    }

    private fun injectExamSettingsFragment(instance: ExamSettingsFragment) {
        val activity = activityComponent.activity
        val resources = applicationComponent.resources.get()
        // Both sheet helpers are built on the activity's fragment manager, so the sheets they show
        // are hosted by the activity rather than by this fragment.
        instance.presenter = ExamSettingsPresenter(
            instance,
            activity,
            activityComponent.simpleDialogUtil,
            ToastUtil(activity),
            DateDialog(activity),
            FilterBottomSheetController(activity.supportFragmentManager),
            activityComponent.licenseCodeSheetUtil,
            SwitchExamSheetUtil(activity.supportFragmentManager),
            activityComponent.browserUtil,
            resources,
            applicationComponent.analytics.get(),
        )
        instance.viewModelFactory = viewModelFactory {
            initializer {
                // The view model is given the application context, not the activity, and its
                // repository runs on the shared IO scheduler from applicationComponent.
                ExamSettingsViewModel(
                    activity.applicationContext,
                    ExamSettingsRepository(applicationComponent.accountRepository.get(), applicationComponent.ioScheduler.get()),
                    ExamDateFormatter(CurrentDateTimeWrapper(), resources),
                )
            }
        }
    }

    // The update-password and account-details screens.
    private fun injectUpdatePasswordFragment(instance: UpdatePasswordFragment) {
        instance.presenter = UpdatePasswordPresenter(instance, AccountNavigator(activityComponent.activity),
            activityComponent.simpleDialogUtil, applicationComponent.resources.get(), ToastUtil(activityComponent.activity))
        instance.viewModelFactory = viewModelFactory {
            initializer {
                // Unlike most screens here, the repository and resources are fetched inside the
                // initializer, when the view model is first built.
                UpdatePasswordViewModel(UpdatePasswordFunctions(0), applicationComponent.accountRepository.get(),
                    applicationComponent.resources.get())
            }
        }
    }

    // The switch-exam sheet.
    private fun injectSwitchExamFragment(instance: SwitchExamFragment) {
        val activity = activityComponent.activity
        instance.presenter = SwitchExamPresenter(instance, ToastUtil(activity), applicationComponent.resources.get())
        // New adapter instances of the same classes the select-exam and exam-version screens get;
        // each instance belongs to this fragment alone.
        instance.examAdapter = SelectExamAdapter()
        instance.versionAdapter = ExamVersionAdapter()
        instance.viewModelFactory = viewModelFactory {
            initializer { SwitchExamSheetViewModel(applicationComponent.accountRepository.get()) }
        }
    }

    // The subject sheet (the exam settings screen edits the exam's subjects in it)
    private fun injectFilterBottomSheetFragment(instance: FilterBottomSheetFragment) {
        val activity = activityComponent.activity
        val resources = applicationComponent.resources.get()
        // This presenter gets only the fragment and a toast helper.
        instance.presenter = FilterBottomSheetPresenter(instance, ToastUtil(activity))
        instance.viewModelFactory = viewModelFactory {
            initializer {
                // The subject builder and the view-state factory share the one Resources fetched
                // above; the handle comes from the creation extras, as on the quiz screen.
                FilterBottomSheetViewModel(createSavedStateHandle(), SubjectsViewStateFactory(SubjectItemsBuilder(resources), resources),
                    applicationComponent.accountRepository.get())
            }
        }
    }

    private fun injectAccountDetailsFragment(instance: AccountDetailsFragment) {
        val activity = activityComponent.activity
        // AccountNavigator and ToastUtil are made new for this presenter, both on the activity.
        instance.presenter = AccountDetailsPresenter(instance, AccountNavigator(activity), activityComponent.simpleDialogUtil,
            activityComponent.browserUtil, applicationComponent.analytics.get(), applicationComponent.resources.get(),
            ToastUtil(activity))
        instance.viewModelFactory = viewModelFactory {
            initializer { AccountDetailsViewModel(applicationComponent.accountRepository.get()) }
        }
    }

    // The plan screens' presenter and view model.
    private fun choosePlanPresenter(view: ChoosePlanView): ChoosePlanPresenter {
        val activity = activityComponent.activity
        val resources = applicationComponent.resources.get()
        // Each call wraps a new BillingClient together with the account repository.
        val billing = BillingClientWrapper(BillingClient(), applicationComponent.accountRepository.get())
        // A new presenter is built per call, so the onboarding and regular plan screens never
        // share one. The same BillingClientWrapper goes to the presenter and to the
        // ChoosePlanLauncher built here, which is separate from
        // activityComponent.choosePlanLauncher.
        return ChoosePlanPresenter(
            view,
            activity,
            billing,
            activityComponent.browserUtil,
            activityComponent.simpleDialogUtil,
            ChoosePlanLauncher(activity.supportFragmentManager, billing, activityComponent.simpleDialogUtil, resources),
            applicationComponent.analytics.get(),
            OnboardingStore(AppPreferences2(activity)),
            resources,
        )
    }

    /**
     * Shared by both plan screens; every call returns a new factory.
     */
    private fun choosePlanViewModelFactory() = viewModelFactory {
        initializer {
            // Inside the initializer, accountRepository.get() is called twice: once for the view
            // model and once as the Analytics client.
            ChoosePlanViewModel(
                createSavedStateHandle(),
                ActionBinding(applicationComponent.resources.get()),
                applicationComponent.accountRepository.get(),
                // The view model's events carry the account's exam and user.
                Analytics().apply { client = applicationComponent.accountRepository.get() },
                AppPreferences2(activityComponent.activity),
            )
        }
    }

    /**
     * Shares the presenter and view-model setup with ChoosePlanFragment, and also sets the
     * comparison table and plan adapters.
     */
    private fun injectOnboardingChoosePlanFragment(instance: OnboardingChoosePlanFragment) {
        instance.presenter = choosePlanPresenter(instance)
        instance.comparisonTableAdapter = ComparisonTableAdapter()
        instance.planAdapter = CellAdapter(1)
        instance.viewModelFactory = choosePlanViewModelFactory()
    }

    /**
     * The regular plan screen gets no adapters, only the presenter and the view-model factory.
     */
    private fun injectChoosePlanFragment(instance: ChoosePlanFragment) {
        instance.presenter = choosePlanPresenter(instance)
        instance.viewModelFactory = choosePlanViewModelFactory()
    }

    /** Select exam (SwitchingProvider2 ids 6 and 7): the activity navigates for its effects. */
    private fun injectSelectExamFragment(instance: SelectExamFragment) {
        // One repository fetch feeds the path helper, the interactor and the view model, and one
        // Resources fetch feeds the presenter and the interactor.
        val repository = applicationComponent.accountRepository.get()
        val resources = applicationComponent.resources.get()
        instance.presenter = SelectExamPresenter(
            instance,
            activityComponent.activity,
            activityComponent.simpleDialogUtil,
            applicationComponent.analytics.get(),
            OnboardingStore(AppPreferences2(activityComponent.activity)),
            resources,
            ExamSelectionPathHelper(repository),
            activityComponent.browserUtil,
        )
        instance.adapter = SelectExamAdapter()
        instance.viewModelFactory = viewModelFactory {
            initializer { SelectExamViewModel(ExamInteractor(repository, resources), repository) }
        }
    }

    /** The exam's versions (SwitchingProvider2 ids 8 and 9): the activity navigates for the picked one. */
    private fun injectSelectExamVersionFragment(instance: SelectExamVersionFragment) {
        val repository = applicationComponent.accountRepository.get()
        instance.presenter = SelectExamVersionPresenter(instance, activityComponent.activity)
        instance.adapter = ExamVersionAdapter()
        instance.viewModelFactory = viewModelFactory {
            // The view model and its path helper share the repository fetched at injection; the
            // presenter needs only the fragment and the activity.
            initializer { SelectExamVersionViewModel(repository, ExamSelectionPathHelper(repository)) }
        }
    }

    // The quiz results screen (SwitchingProvider2 id 14 builds its presenter with
    // the activity, the referrals sheet and the quiz setup sheets' controller).
    private fun injectQuizResultsFragment(instance: QuizResultsFragment) {
        val activity = activityComponent.activity
        val repository = applicationComponent.accountRepository.get()
        // The presenter shares the memoised quiz setup controller with the GalveVan screen and is
        // also given the repository directly.
        instance.presenter = QuizResultsPresenter(instance, activity, ralroTecSheetController.get(),
            activityComponent.referralsSheetUtil, repository, QuizResultsStateMapper())
        instance.viewModelFactory = viewModelFactory {
            initializer {
                // One clock is shared by QuizResultsHelper, DateChangeReceiver and the view model,
                // as on the quiz screen.
                val clock = CurrentDateTimeWrapper()
                QuizResultsViewModel(
                    createSavedStateHandle(),
                    QuizResultsHelper(applicationComponent.resources.get(), clock, repository.selectedExamData),
                    repository,
                    DateChangeReceiver(applicationComponent.application, repository, clock),
                    app.account.AppPreferences(activity.applicationContext),
                    repository.selectedExamData,
                    applicationComponent.elkReporter.get(),
                    MessageConfigUtil(activity.getSharedPreferences("Messages", 0)),
                    // The retake event carries the account's exam and user.
                    Analytics().apply { client = repository },
                    clock,
                )
            }
        }
        // Set last, after both fields are assigned.
        instance.isInjected = true
    }

    // The settings tab (SwitchingProvider2 ids 19 and 20 build its presenter and adapter).
    private fun injectSettingsTabFragment(instance: SettingsTabFragment) {
        val activity = activityComponent.activity
        // Fetched once and given to the view model both directly and through ExamDataCombiner.
        val repository = applicationComponent.accountRepository.get()
        // The presenter gets a new SettingsTabNavigator and SwitchExamSheetUtil on the activity,
        // plus the activity's plan launcher.
        instance.presenter = SettingsPresenter(
            instance,
            SettingsTabNavigator(activity),
            applicationComponent.analytics.get(),
            activityComponent.browserUtil,
            activityComponent.choosePlanLauncher,
            SwitchExamSheetUtil(activity.supportFragmentManager),
        )
        instance.adapter = SettingsTabListAdapter()
        instance.viewModelFactory = viewModelFactory {
            initializer {
                // One AppPreferences feeds the view model and DeviceThemeUtil, so both see the
                // same object. AppPreferences2 is a separate object, and all of them are built on
                // the application context.
                val preferences = AppPreferences(activity.applicationContext)
                SettingsTabViewModel(
                    SettingsTabStrings(applicationComponent.resources.get()),
                    repository,
                    preferences,
                    DeviceThemeUtil(preferences),
                    AppPreferences2(activity.applicationContext),
                    ExamDataCombiner(repository, repository.selectedExamData),
                )
            }
        }
    }

    // The stats tab (SwitchingProvider2 id 28: the activity is its navigator).
    private fun injectQuizHistoryFragment(instance: app.quizhistory.QuizHistoryFragment) {
        val activity = activityComponent.activity
        // This presenter uses activityComponent.dateDialog, while the reminder and exam settings
        // screens build their own DateDialog.
        instance.presenter = app.quizhistory.QuizHistoryViewModelBinder(instance, activity, applicationComponent.analytics.get(),
            applicationComponent.resources.get(), activityComponent.dateDialog, activityComponent.simpleDialogUtil,
            choosePlanLauncher.get(), activityComponent.browserUtil)
        instance.viewModelFactory = viewModelFactory {
            // The repository is fetched when the view model is built, with a new clock each time.
            initializer { app.quizhistory.QuizHistoryViewModel(applicationComponent.accountRepository.get(), CurrentDateTimeWrapper()) }
        }
    }

    // SwitchingProvider2 id 22: the activity is the screen's navigator.
    private fun injectAppPreferencesFragment(instance: com.cyriro.android.settings.apppreferences.AppPreferencesFragment) {
        val activity = activityComponent.activity
        instance.presenter = app.settings.mvi.AppPreferencesBinder(instance, activity, app.util.ToastUtil(activity))
        instance.viewModelFactory = viewModelFactory {
            initializer {
                // As on the settings tab, one AppPreferences instance is shared by the view model
                // and DeviceThemeUtil.
                val preferences = AppPreferences(activity.applicationContext)
                app.settings.mvi.AppPreferencesViewModel(app.settings.mvi.AppPreferencesMapper(), preferences, DeviceThemeUtil(preferences),
                    applicationComponent.accountRepository.get(), applicationComponent.analytics.get())
            }
        }
    }
}
