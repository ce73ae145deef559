package app.di

import android.content.res.Resources
import app.account.ElkReporter
import app.account.ExamDataState
import app.account.GalveVanPrefs
import app.analytics.Analytics
import app.analytics.GalveVanRouter
import app.createaccount.CreateAccountModule
import app.createaccount.CreateAccountPresenter
import app.dispatch2.ActionDispatcher
import app.chooseplan.ChoosePlanModule
import app.chooseplan.ChoosePlanPresenter
import app.chooseplan.OnboardingChoosePlanView
import app.dashboard.DashboardPresenter
import app.examstate.ExamStateBinder
import app.examstate.ExamStateHolder
import app.examstate.ExamStateModule
import app.legacypurchase.LegacyPurchaseModule
import app.legacypurchase.LegacyPurchasePresenter
import app.login.LoginModule
import app.login.LoginPresenter
import app.notification.MagicLinkModule
import app.notification.MagicLinkPresenter
import app.onboarding.OnboardingBinder
import app.onboarding.OnboardingModule
import app.onboarding.OnboardingPagerAdapter
import app.performance.PerformanceFragment
import app.performance.PerformancePresenter
import app.purchase.ChoosePlanLauncher
import app.quiz.setup.RalroTecBottomSheetController
import app.quiz.TakeQuizModule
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
import app.accountdetails.ExamViewModel
import app.callback.FilterBottomSheetPresenter
import app.ralsaro.RalsaRoModule
import app.ralsaro.RalsaRoPresenter
import app.galvevan.GalveVanFragment
import app.galvevan.GalveVanModule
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
 * Fragment-scoped provider. The id picks which object get() builds and never changes after
 * construction. Every call builds a new instance; nothing here keeps one.
 */
class SwitchingProvider2(
   val application_component: ApplicationComponent,
   val launch_activity_component: LaunchActivityComponent,
   val fragment_holder: FragmentComponent,
   val id: Int) : va.b_2 {

  // Creates the fragment-scoped binding selected by id.
  override fun get(): Any {
    // Valid ids are 0 to 31. Each `as` cast throws ClassCastException when the fragment or
    // activity has the wrong type. So LaunchActivity must implement every module interface cast
    // from launch_activity_component.activity, and the injecting fragment must match the id.
    when (id) {
      0 -> {
        // Provider names don't match what they yield: notificationProvider is cast to
        // ChoosePlanSheetUtil here and in several other branches. The cast type is the real
        // contract, so changing what a provider returns breaks every branch that casts it.
        return CreateAccountPresenter(
          fragment_holder.fragment as CreateAccountFragment,
          launch_activity_component.activity as CreateAccountModule,
          application_component.analytics.get() as Analytics,
          application_component.examDataState.get() as ExamDataState,
          launch_activity_component.notificationProvider.get() as ChoosePlanSheetUtil)
      }
      1 -> {
        // selectExamProvider supplies the SimpleDialogUtil everywhere in this file.
        return LegacyPurchasePresenter(
          fragment_holder.fragment as LegacyPurchaseFragment,
          launch_activity_component.activity as LegacyPurchaseModule,
          launch_activity_component.selectExamProvider.get() as SimpleDialogUtil,
          application_component.analytics.get() as Analytics,
          application_component.examDataState.get() as ExamDataState,
          application_component.resources.get() as Resources,
          launch_activity_component.notificationProvider.get() as ChoosePlanSheetUtil)
      }
      2 -> {
        return LoginPresenter(
          fragment_holder.fragment as LoginFragment,
          launch_activity_component.activity as LoginModule,
          application_component.analytics.get() as Analytics,
          application_component.examDataState.get() as ExamDataState,
          launch_activity_component.notificationProvider.get() as ChoosePlanSheetUtil)
      }
      3 -> {
        // viewModelFactoryProvider is cast to ToastUtil wherever it is used.
        return MagicLinkPresenter(
          fragment_holder.fragment as MagicLinkSentFragment,
          launch_activity_component.activity as MagicLinkModule,
          application_component.analytics.get() as Analytics,
          application_component.examDataState.get() as ExamDataState,
          launch_activity_component.viewModelFactoryProvider.get() as app.util.ToastUtil,
          application_component.resources.get() as Resources,
          launch_activity_component.notificationProvider.get() as ChoosePlanSheetUtil,
        )
      }
      4 -> {
        return OnboardingBinder(
            fragment_holder.fragment as OnboardingFragment,
            launch_activity_component.activity as OnboardingModule,
            application_component.analytics.get() as Analytics)
      }
      5 -> {
        // Takes no component dependency; each call creates its own ActionDispatcher.
        return OnboardingPagerAdapter(ActionDispatcher(29))
      }
      6 -> {
        // Checked up front so a mismatch fails with the actual fragment class in the message,
        // instead of a bare ClassCastException from the cast below.
        if (fragment_holder.fragment !is SelectExamFragment) {
          throw RuntimeException(
            "Tried to inject a SelectExamView from an incompatible Fragment: ${fragment_holder.fragment.javaClass}"
          )
        }
        return SelectExamPresenter(
            fragment_holder.fragment as SelectExamFragment,
            launch_activity_component.activity as SelectExamModule,
            launch_activity_component.selectExamProvider.get() as SimpleDialogUtil,
            application_component.analytics.get() as Analytics,
            application_component.examDataState.get() as ExamDataState,
            application_component.resources.get() as Resources,
            launch_activity_component.notificationProvider.get() as ChoosePlanSheetUtil,
            launch_activity_component.selectExamVersionProvider.get() as BrowserUtil)
      }
      7 -> {
        return SelectExamAdapter()
      }
      8 -> {
        // Same guard as id 6, for SelectExamVersionFragment.
        if (fragment_holder.fragment !is SelectExamVersionFragment) {
          throw RuntimeException(
            "Tried to inject a SelectExamVersionView from an incompatible Fragment: ${fragment_holder.fragment.javaClass}"
          )
        }
        return SelectExamVersionPresenter(
            fragment_holder.fragment as SelectExamVersionFragment,
            launch_activity_component.activity as SelectExamVersionModule,
            launch_activity_component.selectExamProvider.get() as SimpleDialogUtil,
            application_component.analytics.get() as Analytics,
            application_component.examDataState.get() as ExamDataState,
            application_component.resources.get() as Resources,
            launch_activity_component.notificationProvider.get() as ChoosePlanSheetUtil)
      }
      9 -> {
        return ExamVersionAdapter()
      }
      10 -> {
        // Only the interface is required, so any fragment implementing OnboardingChoosePlanView
        // qualifies. A mismatch throws IllegalArgumentException, not the RuntimeException used by
        // ids 6 and 8.
        if (fragment_holder.fragment !is OnboardingChoosePlanView) {
          throw IllegalArgumentException("Cannot inject a ChoosePlanView from class ${fragment_holder.fragment::class}")
        }
        // loginProvider yields the BillingClientWrapper. ChoosePlanLauncher comes from
        // fragment_holder's own provider.
        return ChoosePlanPresenter(
            fragment_holder.fragment as OnboardingChoosePlanView,
            launch_activity_component.activity as ChoosePlanModule,
            launch_activity_component.loginProvider.get() as BillingClientWrapper,
            launch_activity_component.selectExamVersionProvider.get() as BrowserUtil,
            launch_activity_component.selectExamProvider.get() as SimpleDialogUtil,
            fragment_holder.choosePlanLauncher.get() as ChoosePlanLauncher,
            application_component.analytics.get() as Analytics,
            application_component.examDataState.get() as ExamDataState,
            application_component.resources.get() as Resources)
      }
      11 -> {
        // Takes the FragmentManager from the activity component, not from fragment_holder.
        return ChoosePlanLauncher(
            LaunchActivityComponent.getFragmentManager(launch_activity_component),
            launch_activity_component.loginProvider.get() as BillingClientWrapper,
            launch_activity_component.selectExamProvider.get() as SimpleDialogUtil,
            application_component.resources.get() as Resources)
      }
      12 -> {
        fragment_holder.bindings
        return ScorePresenter(
            fragment_holder.fragment as ScoreFragment,
            launch_activity_component.loginProvider.get() as BillingClientWrapper,
            application_component.analytics.get() as Analytics,
            launch_activity_component.viewModelFactoryProvider.get() as app.util.ToastUtil)
      }
      13 -> {
        // selectExamVersionProvider is cast to BrowserUtil wherever it is used.
        return DashboardPresenter(
          fragment_holder.fragment as DashboardFragment,
          launch_activity_component.selectExamVersionProvider.get() as BrowserUtil
        )
      }
      14 -> {
        // Needs quizResultsProvider for ReferralsSheetUtil and fragment_holder for the
        // RalroTecBottomSheetController.
        return ToggleRow(
            fragment_holder.fragment as QuizResultsFragment,
            launch_activity_component.activity as QuizResultsModule,
            launch_activity_component.quizResultsProvider.get() as ReferralsSheetUtil,
            fragment_holder.ralroTecSheetController.get() as RalroTecBottomSheetController)
      }
      15 -> {
        // Like ids 11 and 17, this takes the activity's FragmentManager, not the injecting
        // fragment's child manager.
        return RalroTecBottomSheetController(LaunchActivityComponent.getFragmentManager(launch_activity_component))
      }
      16 -> {
        // The FilterBottomSheetController comes from fragment_holder's provider rather than being
        // built inline.
        return ReviewPresenter(
            fragment_holder.fragment as ReviewFragment,
            launch_activity_component.activity as ReviewModule,
            fragment_holder.filterBottomSheetController.get() as FilterBottomSheetController,
            application_component.analytics.get() as Analytics)
      }
      17 -> {
        return FilterBottomSheetController(LaunchActivityComponent.getFragmentManager(launch_activity_component))
      }
      18 -> {
        fragment_holder.filterSheetModule
        return FilterBottomSheetPresenter(
          fragment_holder.fragment as FilterBottomSheetFragment,
          launch_activity_component.viewModelFactoryProvider.get() as app.util.ToastUtil
        )
      }
      19 -> {
        return SettingsPresenter(
            fragment_holder.fragment as ExamSettingsFragment2,
            launch_activity_component.activity as SettingsModule,
            application_component.analytics.get() as Analytics,
            launch_activity_component.selectExamVersionProvider.get() as BrowserUtil,
            fragment_holder.choosePlanLauncher.get() as ChoosePlanLauncher,
            launch_activity_component.reviewProvider.get() as QuaviLixNavigator)
      }
      20 -> {
        return SettingsTabListAdapter()
      }
      21 -> {
        return ExamViewModel(
            fragment_holder.fragment as AccountDetailsFragment,
            launch_activity_component.activity as AccountDetailsModule,
            launch_activity_component.selectExamProvider.get() as SimpleDialogUtil,
            launch_activity_component.selectExamVersionProvider.get() as BrowserUtil,
            application_component.analytics.get() as Analytics,
            application_component.resources.get() as Resources,
            launch_activity_component.viewModelFactoryProvider.get() as app.util.ToastUtil)
      }
      22 -> {
        return AppPreferencesBinder(
            fragment_holder.fragment as AppPreferencesFragment,
            launch_activity_component.activity as AppPreferencesModule,
            launch_activity_component.viewModelFactoryProvider.get() as app.util.ToastUtil)
      }
      23 -> {
        fragment_holder.examSettingsModule
        // The widest set of dependencies in this file. dashboardProvider yields the
        // ExamStateModule, filterSheetProvider the DateDialog and reviewProvider the
        // QuaviLixNavigator.
        return ExamSettingsPresenter(
            fragment_holder.fragment as ExamSettingsFragment,
            launch_activity_component.activity as ExamSettingsModule,
            launch_activity_component.selectExamProvider.get() as SimpleDialogUtil,
            launch_activity_component.viewModelFactoryProvider.get() as app.util.ToastUtil,
            launch_activity_component.filterSheetProvider.get() as DateDialog,
            fragment_holder.filterBottomSheetController.get() as FilterBottomSheetController,
            launch_activity_component.dashboardProvider.get() as ExamStateModule,
            launch_activity_component.reviewProvider.get() as QuaviLixNavigator,
            launch_activity_component.selectExamVersionProvider.get() as BrowserUtil,
            application_component.resources.get() as Resources,
            application_component.analytics.get() as Analytics)
      }
      24 -> {
        return ExamStateBinder(
            fragment_holder.fragment as ExamStateHolder,
            launch_activity_component.viewModelFactoryProvider.get() as app.util.ToastUtil)
      }
      25 -> {
        // ralsaRoProvider supplies the TimePickerController. SnackbarUtil and
        // PermissionUtil come from the application component.
        return RalsaRoPresenter(
            fragment_holder.fragment as RalsaRoFragment,
            launch_activity_component.activity as RalsaRoModule,
            launch_activity_component.ralsaRoProvider.get() as TimePickerController,
            launch_activity_component.filterSheetProvider.get() as DateDialog,
            application_component.snackbarUtil.get() as SnackbarUtil,
            launch_activity_component.viewModelFactoryProvider.get() as app.util.ToastUtil,
            application_component.permissionUtil.get() as PermissionUtil)
      }
      26 -> {
        fragment_holder.quaviLixModule
        // onboardingProvider is cast to GalveVanPrefs. There is no activity cast, so this id needs
        // no module interface on LaunchActivity.
        return QuaviLixPresenter(
            fragment_holder.fragment as SwitchExamFragment,
            launch_activity_component.onboardingProvider.get() as GalveVanPrefs,
            launch_activity_component.viewModelFactoryProvider.get() as app.util.ToastUtil,
            launch_activity_component.selectExamProvider.get() as SimpleDialogUtil,
            application_component.analytics.get() as Analytics,
            application_component.resources.get() as Resources)
      }
      27 -> {
        return UpdatePasswordPresenter(
            fragment_holder.fragment as UpdatePasswordFragment,
            launch_activity_component.activity as UpdatePasswordNavigator,
            launch_activity_component.selectExamProvider.get() as SimpleDialogUtil,
            application_component.resources.get() as Resources,
            launch_activity_component.viewModelFactoryProvider.get() as app.util.ToastUtil)
      }
      28 -> {
        return QuizHistoryViewModelBinder(
            fragment_holder.fragment as QuizHistoryFragment,
            launch_activity_component.activity as QuizHistoryModule,
            application_component.analytics.get() as Analytics,
            application_component.resources.get() as Resources,
            launch_activity_component.filterSheetProvider.get() as DateDialog,
            launch_activity_component.selectExamProvider.get() as SimpleDialogUtil,
            fragment_holder.choosePlanLauncher.get() as ChoosePlanLauncher,
            launch_activity_component.selectExamVersionProvider.get() as BrowserUtil)
      }
      29 -> {
        return GalveVanPresenter(
            fragment_holder.fragment as GalveVanFragment,
            launch_activity_component.activity as GalveVanModule,
            fragment_holder.ralroTecSheetController.get() as RalroTecBottomSheetController,
            fragment_holder.choosePlanLauncher.get() as ChoosePlanLauncher,
            launch_activity_component.selectExamProvider.get() as SimpleDialogUtil,
            launch_activity_component.quizResultsProvider.get() as ReferralsSheetUtil,
            application_component.galveVanRouter.get() as GalveVanRouter,
            application_component.resources.get() as Resources,
            application_component.analytics.get() as Analytics,
            application_component.elkReporter.get() as ElkReporter,
            launch_activity_component.selectExamVersionProvider.get() as BrowserUtil)
      }
      30 -> {
        // Needs only the fragment; no other binding is resolved.
        return PerformancePresenter(fragment_holder.fragment as PerformanceFragment)
      }
      31 -> {
        return TakeQuizPresenter(
            fragment_holder.fragment as TakeQuizFragment,
            launch_activity_component.activity as TakeQuizModule,
            launch_activity_component.selectExamProvider.get() as SimpleDialogUtil,
            fragment_holder.choosePlanLauncher.get() as ChoosePlanLauncher,
            application_component.resources.get() as Resources,
            application_component.analytics.get() as Analytics)
      }
      else -> {
        // Any id outside 0 to 31 ends here. The error carries the id, so the bad value shows in
        // the stack trace.
        throw AssertionError(id)
      }
    }
  }
}
