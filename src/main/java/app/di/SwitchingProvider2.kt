/*
 * Builds fragment-scoped presenters, binders, adapters and sheet controllers, and the id fixed at
 * construction picks which one. Each get() call runs a constructor and gathers its arguments from
 * three places. The first is applicationComponent providers. The second is launchActivityComponent
 * providers, plus the activity cast to a module or navigator interface. The third is
 * fragmentComponent's fragment and its own providers. Some ids build objects that other ids then
 * read back through fragmentComponent, such as ChoosePlanLauncher, RalroTecBottomSheetController
 * and FilterBottomSheetController. The class keeps no state apart from the three components and
 * the id.
 */
package app.di

import android.content.res.Resources
import app.account.ElkReporter
import app.account.ExamDataState
import app.account.GalveVanPrefs
import app.analytics.Analytics
import app.analytics.GalveVanRouter
import app.createaccount.CreateAccountModule
import app.createaccount.CreateAccountPresenter
import app.dispatch2.FixedContent
import app.chooseplan.ChoosePlanNavigator
import app.chooseplan.ChoosePlanPresenter
import app.chooseplan.ChoosePlanView
import app.dashboard.DashboardPresenter
import app.examstate.ExamStateBinder
import app.examstate.ExamStateHolder
import app.examstate.ExamStateModule
import app.legacypurchase.LegacyPurchaseModule
import app.legacypurchase.LegacyPurchasePresenter
import app.login.LoginModule
import app.login.LoginPresenter
import app.notification.MagicLinkNavigator
import app.notification.MagicLinkPresenter
import app.onboarding.OnboardingBinder
import app.onboarding.OnboardingModule
import app.onboarding.OnboardingPagerAdapter
import app.performance.PerformanceFragment
import app.performance.PerformancePresenter
import app.purchase.ChoosePlanLauncher
import app.quiz.setup.RalroTecBottomSheetController
import app.quiz.TakeQuizNavigator
import app.quiz.TakeQuizPresenter
import app.quizhistory.QuizHistoryFragment
import app.quizhistory.QuizHistoryModule
import app.quizhistory.QuizHistoryViewModelBinder
import app.referrals.ReferralsSheetUtil
import app.review.ReviewFragment
import app.review.ReviewModule
import app.review.ReviewPresenter
import app.score.ScoreFragment
import app.score.ScorePresenter
import app.selectexamversion.ExamVersionAdapter
import app.selectexamversion.SelectExamVersionModule
import app.selectexamversion.SelectExamVersionPresenter
import app.settings.ExamSettingsFragment2
import app.settings.SettingsModule
import app.settings.SettingsPresenter
import app.settings.SettingsTabListAdapter
import app.settings.mvi.AppPreferencesBinder
import app.settings.mvi.AppPreferencesModule
import app.settings2.ExamSettingsModule
import app.settings2.ExamSettingsPresenter
import app.accountdetails.AccountDetailsModule
import app.accountdetails.AccountDetailsPresenter
import app.callback.FilterBottomSheetPresenter
import app.ralsaro.RalsaRoModule
import app.ralsaro.RalsaRoPresenter
import app.galvevan.GalveVanFragment
import app.galvevan.GalveVanNavigator
import app.galvevan.GalveVanPresenter
import app.ui.callbacks.SelectExamAdapter
import app.ui.callbacks.SelectExamModule
import app.ui.callbacks.SelectExamPresenter
import app.updatepassword.UpdatePasswordNavigator
import app.updatepassword.UpdatePasswordPresenter
import app.util.BillingClientWrapper
import app.util.BrowserUtil
import app.util.ChoosePlanSheetUtil
import app.util.DateDialog
import app.util.PermissionUtil
import app.util.SimpleDialogUtil
import app.util.SnackbarUtil
import app.util.TimePickerController
import app.quavilix.QuaviLixNavigator
import app.quavilix.QuaviLixPresenter
import quavilix.SwitchExamFragment
import app.quiz.results.QuizResultsModule
import app.quiz.results.ToggleRow
import com.cyriro.android.authentication.createaccount.CreateAccountFragment
import com.cyriro.android.authentication.legacypurchase.LegacyPurchaseFragment
import com.cyriro.android.authentication.login.LoginFragment
import com.cyriro.android.authentication.magiclinksent.MagicLinkSentFragment
import com.cyriro.android.authentication.onboarding.OnboardingFragment
import com.cyriro.android.authentication.selectexam.SelectExamFragment
import com.cyriro.android.authentication.selectexamversion.SelectExamVersionFragment
import com.cyriro.android.dashboard.DashboardFragment
import com.cyriro.android.quizresults.QuizResultsFragment
import com.cyriro.android.review.filtersheet.FilterBottomSheetController
import com.cyriro.android.review.filtersheet.FilterBottomSheetFragment
import com.cyriro.android.settings.accountdetails.AccountDetailsFragment
import com.cyriro.android.settings.apppreferences.AppPreferencesFragment
import com.cyriro.android.settings.examsettings.ExamSettingsFragment
import com.cyriro.android.settings.ralsaro.RalsaRoFragment
import com.cyriro.android.settings.updatepassword.UpdatePasswordFragment
import com.cyriro.android.takequiz.TakeQuizFragment

/**
 * The id never changes, so one instance always yields the same kind of binding. A bad id is not
 * caught here; it fails only when get() is first called.
 */
class SwitchingProvider2(
   val applicationComponent: ApplicationComponent,
   val launchActivityComponent: LaunchActivityComponent,
   val fragmentComponent: FragmentComponent,
   val id: Int) : va.b_2 {

  // Creates the fragment-scoped binding selected by id.
  override fun get(): Any {
    // Valid ids are 0 to 31. Each `as` cast throws ClassCastException when the fragment or
    // activity has the wrong type. So LaunchActivity must implement every module interface cast
    // from launchActivityComponent.activity, and the injecting fragment must match the id.
    when (id) {
      // Kotlin evaluates arguments from left to right. A fragment of the wrong type therefore
      // throws before any provider below is asked for a value.
      0 -> {
        return CreateAccountPresenter(
          fragmentComponent.fragment as CreateAccountFragment,
          launchActivityComponent.activity as CreateAccountModule,
          applicationComponent.analytics.get() as Analytics,
          applicationComponent.examDataState.get() as ExamDataState,
          launchActivityComponent.notificationProvider.get() as ChoosePlanSheetUtil)
      }
      // Needs more than id 0: the activity must implement LegacyPurchaseModule, and the binding
      // also reads SimpleDialogUtil and Resources.
      1 -> {
        return LegacyPurchasePresenter(
          fragmentComponent.fragment as LegacyPurchaseFragment,
          launchActivityComponent.activity as LegacyPurchaseModule,
          launchActivityComponent.selectExamProvider.get() as SimpleDialogUtil,
          applicationComponent.analytics.get() as Analytics,
          applicationComponent.examDataState.get() as ExamDataState,
          applicationComponent.resources.get() as Resources,
          launchActivityComponent.notificationProvider.get() as ChoosePlanSheetUtil)
      }
      // Takes the same arguments as id 0, apart from the fragment and module types.
      2 -> {
        return LoginPresenter(
          fragmentComponent.fragment as LoginFragment,
          launchActivityComponent.activity as LoginModule,
          applicationComponent.analytics.get() as Analytics,
          applicationComponent.examDataState.get() as ExamDataState,
          launchActivityComponent.notificationProvider.get() as ChoosePlanSheetUtil)
      }
      // This is the only one of ids 0 to 3 that also takes a ToastUtil, from
      // viewModelFactoryProvider, along with Resources.
      3 -> {
        return MagicLinkPresenter(
          fragmentComponent.fragment as MagicLinkSentFragment,
          launchActivityComponent.activity as MagicLinkNavigator,
          applicationComponent.analytics.get() as Analytics,
          applicationComponent.examDataState.get() as ExamDataState,
          launchActivityComponent.viewModelFactoryProvider.get() as app.util.ToastUtil,
          applicationComponent.resources.get() as Resources,
          launchActivityComponent.notificationProvider.get() as ChoosePlanSheetUtil,
        )
      }
      // Needs only Analytics from the application component, and no launchActivityComponent
      // providers.
      4 -> {
        return OnboardingBinder(
            fragmentComponent.fragment as OnboardingFragment,
            launchActivityComponent.activity as OnboardingModule,
            applicationComponent.analytics.get() as Analytics)
      }
      5 -> {
        // Takes no component dependency; each call creates its own FixedContent.
        return OnboardingPagerAdapter(FixedContent(29))
      }
      6 -> {
        // Checks the type before casting, so a mismatch throws a RuntimeException whose message
        // names the actual fragment class. A bare ClassCastException would not name it.
        if (fragmentComponent.fragment !is SelectExamFragment) {
          throw RuntimeException(
            "Tried to inject a SelectExamView from an incompatible Fragment: ${fragmentComponent.fragment.javaClass}"
          )
        }
        // The check above has passed, so the fragment cast here cannot fail. The activity cast to
        // SelectExamModule still can.
        return SelectExamPresenter(
            fragmentComponent.fragment as SelectExamFragment,
            launchActivityComponent.activity as SelectExamModule,
            launchActivityComponent.selectExamProvider.get() as SimpleDialogUtil,
            applicationComponent.analytics.get() as Analytics,
            applicationComponent.examDataState.get() as ExamDataState,
            applicationComponent.resources.get() as Resources,
            launchActivityComponent.notificationProvider.get() as ChoosePlanSheetUtil,
            launchActivityComponent.selectExamVersionProvider.get() as BrowserUtil)
      }
      // A no-argument adapter with no casts, so it works with any fragment and activity.
      7 -> {
        return SelectExamAdapter()
      }
      8 -> {
        // Same guard as id 6, for SelectExamVersionFragment, with the same exception type and
        // message format.
        if (fragmentComponent.fragment !is SelectExamVersionFragment) {
          throw RuntimeException(
            "Tried to inject a SelectExamVersionView from an incompatible Fragment: ${fragmentComponent.fragment.javaClass}"
          )
        }
        // Takes the same arguments as id 6 except BrowserUtil, which this presenter does not
        // receive.
        return SelectExamVersionPresenter(
            fragmentComponent.fragment as SelectExamVersionFragment,
            launchActivityComponent.activity as SelectExamVersionModule,
            launchActivityComponent.selectExamProvider.get() as SimpleDialogUtil,
            applicationComponent.analytics.get() as Analytics,
            applicationComponent.examDataState.get() as ExamDataState,
            applicationComponent.resources.get() as Resources,
            launchActivityComponent.notificationProvider.get() as ChoosePlanSheetUtil)
      }
      // Like id 7, takes no arguments and does no casts.
      9 -> {
        return ExamVersionAdapter()
      }
      10 -> {
        // Only the interface is required, so any fragment implementing ChoosePlanView
        // qualifies. A mismatch throws IllegalArgumentException, not the RuntimeException used by
        // ids 6 and 8.
        if (fragmentComponent.fragment !is ChoosePlanView) {
          // The message is built with ::class, which renders the Kotlin class. Ids 6 and 8 use
          // javaClass instead.
          throw IllegalArgumentException("Cannot inject a ChoosePlanView from class ${fragmentComponent.fragment::class}")
        }
        // loginProvider yields the BillingClientWrapper. ChoosePlanLauncher comes from
        // fragmentComponent's own provider.
        return ChoosePlanPresenter(
            fragmentComponent.fragment as ChoosePlanView,
            launchActivityComponent.activity as ChoosePlanNavigator,
            launchActivityComponent.loginProvider.get() as BillingClientWrapper,
            launchActivityComponent.selectExamVersionProvider.get() as BrowserUtil,
            launchActivityComponent.selectExamProvider.get() as SimpleDialogUtil,
            fragmentComponent.choosePlanLauncher.get() as ChoosePlanLauncher,
            applicationComponent.analytics.get() as Analytics,
            applicationComponent.examDataState.get() as ExamDataState,
            applicationComponent.resources.get() as Resources)
      }
      11 -> {
        // Takes the FragmentManager from the activity component, not from fragmentComponent.
        return ChoosePlanLauncher(
            LaunchActivityComponent.getFragmentManager(launchActivityComponent),
            launchActivityComponent.loginProvider.get() as BillingClientWrapper,
            launchActivityComponent.selectExamProvider.get() as SimpleDialogUtil,
            applicationComponent.resources.get() as Resources)
      }
      12 -> {
        fragmentComponent.bindings
        // The fragment must be a ScoreFragment. The activity is not cast, so LaunchActivity needs
        // no module interface for this id.
        return ScorePresenter(
            fragmentComponent.fragment as ScoreFragment,
            launchActivityComponent.loginProvider.get() as BillingClientWrapper,
            applicationComponent.analytics.get() as Analytics,
            launchActivityComponent.viewModelFactoryProvider.get() as app.util.ToastUtil)
      }
      13 -> {
        // Takes only the fragment and a BrowserUtil, with no activity cast and no application
        // values.
        return DashboardPresenter(
          fragmentComponent.fragment as DashboardFragment,
          launchActivityComponent.selectExamVersionProvider.get() as BrowserUtil
        )
      }
      14 -> {
        // Needs quizResultsProvider for ReferralsSheetUtil and fragmentComponent for the
        // RalroTecBottomSheetController.
        return ToggleRow(
            fragmentComponent.fragment as QuizResultsFragment,
            launchActivityComponent.activity as QuizResultsModule,
            launchActivityComponent.quizResultsProvider.get() as ReferralsSheetUtil,
            fragmentComponent.ralroTecSheetController.get() as RalroTecBottomSheetController)
      }
      15 -> {
        // Ids 14 and 29 read fragmentComponent.ralroTecSheetController. Each instance built here
        // is bound to the activity's FragmentManager, not to the fragment's child manager.
        return RalroTecBottomSheetController(LaunchActivityComponent.getFragmentManager(launchActivityComponent))
      }
      16 -> {
        // The FilterBottomSheetController comes from fragmentComponent's provider rather than being
        // built inline.
        return ReviewPresenter(
            fragmentComponent.fragment as ReviewFragment,
            launchActivityComponent.activity as ReviewModule,
            fragmentComponent.filterBottomSheetController.get() as FilterBottomSheetController,
            applicationComponent.analytics.get() as Analytics)
      }
      17 -> {
        // Ids 16 and 23 read fragmentComponent.filterBottomSheetController. Like id 15, it is
        // built over the activity's FragmentManager.
        return FilterBottomSheetController(LaunchActivityComponent.getFragmentManager(launchActivityComponent))
      }
      18 -> {
        fragmentComponent.filterSheetModule
        // The fragment must be a FilterBottomSheetFragment. Its only other dependency is
        // ToastUtil, with no activity cast.
        return FilterBottomSheetPresenter(
          fragmentComponent.fragment as FilterBottomSheetFragment,
          launchActivityComponent.viewModelFactoryProvider.get() as app.util.ToastUtil
        )
      }
      19 -> {
        // The fragment type is ExamSettingsFragment2, not the ExamSettingsFragment used by id 23.
        // ChoosePlanLauncher comes from fragmentComponent, and QuaviLixNavigator comes from
        // reviewProvider.
        return SettingsPresenter(
            fragmentComponent.fragment as ExamSettingsFragment2,
            launchActivityComponent.activity as SettingsModule,
            applicationComponent.analytics.get() as Analytics,
            launchActivityComponent.selectExamVersionProvider.get() as BrowserUtil,
            fragmentComponent.choosePlanLauncher.get() as ChoosePlanLauncher,
            launchActivityComponent.reviewProvider.get() as QuaviLixNavigator)
      }
      20 -> {
        // A no-argument adapter, like ids 7 and 9.
        return SettingsTabListAdapter()
      }
      21 -> {
        // The activity must implement AccountDetailsModule. This id reads both SimpleDialogUtil
        // and ToastUtil from the activity component.
        return AccountDetailsPresenter(
            fragmentComponent.fragment as AccountDetailsFragment,
            launchActivityComponent.activity as AccountDetailsModule,
            launchActivityComponent.selectExamProvider.get() as SimpleDialogUtil,
            launchActivityComponent.selectExamVersionProvider.get() as BrowserUtil,
            applicationComponent.analytics.get() as Analytics,
            applicationComponent.resources.get() as Resources,
            launchActivityComponent.viewModelFactoryProvider.get() as app.util.ToastUtil)
      }
      22 -> {
        // Takes the fragment, the activity as AppPreferencesModule, and ToastUtil; it reads no
        // application values.
        return AppPreferencesBinder(
            fragmentComponent.fragment as AppPreferencesFragment,
            launchActivityComponent.activity as AppPreferencesModule,
            launchActivityComponent.viewModelFactoryProvider.get() as app.util.ToastUtil)
      }
      23 -> {
        fragmentComponent.examSettingsModule
        // The widest set of dependencies in this file. dashboardProvider yields the
        // ExamStateModule, filterSheetProvider the DateDialog and reviewProvider the
        // QuaviLixNavigator.
        return ExamSettingsPresenter(
            fragmentComponent.fragment as ExamSettingsFragment,
            launchActivityComponent.activity as ExamSettingsModule,
            launchActivityComponent.selectExamProvider.get() as SimpleDialogUtil,
            launchActivityComponent.viewModelFactoryProvider.get() as app.util.ToastUtil,
            launchActivityComponent.filterSheetProvider.get() as DateDialog,
            fragmentComponent.filterBottomSheetController.get() as FilterBottomSheetController,
            launchActivityComponent.dashboardProvider.get() as ExamStateModule,
            launchActivityComponent.reviewProvider.get() as QuaviLixNavigator,
            launchActivityComponent.selectExamVersionProvider.get() as BrowserUtil,
            applicationComponent.resources.get() as Resources,
            applicationComponent.analytics.get() as Analytics)
      }
      24 -> {
        // The fragment is cast to the ExamStateHolder interface, so any fragment implementing it
        // qualifies. There is no activity cast.
        return ExamStateBinder(
            fragmentComponent.fragment as ExamStateHolder,
            launchActivityComponent.viewModelFactoryProvider.get() as app.util.ToastUtil)
      }
      25 -> {
        // ralsaRoProvider supplies the TimePickerController. SnackbarUtil and
        // PermissionUtil come from the application component.
        return RalsaRoPresenter(
            fragmentComponent.fragment as RalsaRoFragment,
            launchActivityComponent.activity as RalsaRoModule,
            launchActivityComponent.ralsaRoProvider.get() as TimePickerController,
            launchActivityComponent.filterSheetProvider.get() as DateDialog,
            applicationComponent.snackbarUtil.get() as SnackbarUtil,
            launchActivityComponent.viewModelFactoryProvider.get() as app.util.ToastUtil,
            applicationComponent.permissionUtil.get() as PermissionUtil)
      }
      26 -> {
        fragmentComponent.quaviLixModule
        // onboardingProvider is cast to GalveVanPrefs. There is no activity cast, so this id needs
        // no module interface on LaunchActivity.
        return QuaviLixPresenter(
            fragmentComponent.fragment as SwitchExamFragment,
            launchActivityComponent.onboardingProvider.get() as GalveVanPrefs,
            launchActivityComponent.viewModelFactoryProvider.get() as app.util.ToastUtil,
            launchActivityComponent.selectExamProvider.get() as SimpleDialogUtil,
            applicationComponent.analytics.get() as Analytics,
            applicationComponent.resources.get() as Resources)
      }
      27 -> {
        // The activity is cast to UpdatePasswordNavigator, not to a module interface. Analytics is
        // not passed.
        return UpdatePasswordPresenter(
            fragmentComponent.fragment as UpdatePasswordFragment,
            launchActivityComponent.activity as UpdatePasswordNavigator,
            launchActivityComponent.selectExamProvider.get() as SimpleDialogUtil,
            applicationComponent.resources.get() as Resources,
            launchActivityComponent.viewModelFactoryProvider.get() as app.util.ToastUtil)
      }
      28 -> {
        // Reads DateDialog from filterSheetProvider and ChoosePlanLauncher from fragmentComponent.
        // The activity must implement QuizHistoryModule.
        return QuizHistoryViewModelBinder(
            fragmentComponent.fragment as QuizHistoryFragment,
            launchActivityComponent.activity as QuizHistoryModule,
            applicationComponent.analytics.get() as Analytics,
            applicationComponent.resources.get() as Resources,
            launchActivityComponent.filterSheetProvider.get() as DateDialog,
            launchActivityComponent.selectExamProvider.get() as SimpleDialogUtil,
            fragmentComponent.choosePlanLauncher.get() as ChoosePlanLauncher,
            launchActivityComponent.selectExamVersionProvider.get() as BrowserUtil)
      }
      29 -> {
        // This is the only id that reads galveVanRouter and elkReporter. It also pulls both
        // fragment-level controllers, so fragmentComponent must supply a
        // RalroTecBottomSheetController and a ChoosePlanLauncher.
        return GalveVanPresenter(
            fragmentComponent.fragment as GalveVanFragment,
            launchActivityComponent.activity as GalveVanNavigator,
            fragmentComponent.ralroTecSheetController.get() as RalroTecBottomSheetController,
            fragmentComponent.choosePlanLauncher.get() as ChoosePlanLauncher,
            launchActivityComponent.selectExamProvider.get() as SimpleDialogUtil,
            launchActivityComponent.quizResultsProvider.get() as ReferralsSheetUtil,
            applicationComponent.galveVanRouter.get() as GalveVanRouter,
            applicationComponent.resources.get() as Resources,
            applicationComponent.analytics.get() as Analytics,
            applicationComponent.elkReporter.get() as ElkReporter,
            launchActivityComponent.selectExamVersionProvider.get() as BrowserUtil)
      }
      30 -> {
        // Takes only the fragment, so PerformanceFragment is the only type requirement.
        return PerformancePresenter(fragmentComponent.fragment as PerformanceFragment)
      }
      31 -> {
        // The activity must implement TakeQuizNavigator, and ChoosePlanLauncher comes from
        // fragmentComponent as in ids 10, 19, 28 and 29.
        return TakeQuizPresenter(
            fragmentComponent.fragment as TakeQuizFragment,
            launchActivityComponent.activity as TakeQuizNavigator,
            launchActivityComponent.selectExamProvider.get() as SimpleDialogUtil,
            fragmentComponent.choosePlanLauncher.get() as ChoosePlanLauncher,
            applicationComponent.resources.get() as Resources,
            applicationComponent.analytics.get() as Analytics)
      }
      else -> {
        // Any id outside 0 to 31 ends here, and the AssertionError message is the id itself. For
        // example, an id of 32 throws AssertionError("32") on the first get().
        throw AssertionError(id)
      }
    }
  }
}
