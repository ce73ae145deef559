/*
 * Builds its dependency component on first request, from the application's component and a
 * retained component kept across recreation. The fragment injector is registered before
 * super.onCreate, so fragments restored there are injected too. After setting the layout, onCreate
 * takes the NavController, registers the receiver and wires the tab bar. On a fresh start only, it
 * also picks the first screen and routes the launch link. From then on each navigator callback
 * turns a screen's event into a NavController call, often clearing the back stack with popUpTo.
 */
package com.cyriro.android.launch

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.account.AccountRepository
import app.analytics.ChoosePlanSource
import app.di.ActivityComponentImpl
import app.di.ApplicationComponentImpl
import app.di.RetainedComponentImpl
import app.galvevan.GalveVanNavigator
import app.launch.LaunchView
import app.launch.NavOptionsConfigurator
import app.launch2.RetainedComponentViewModel
import app.onboarding.OnboardingNavigator
import app.onboarding.PagesViewedEffect
import app.onboarding.ShowPreviousEffect
import app.quiz.CloseQuiz
import app.quiz.GoToLevelUpScoringScreen
import app.quiz.GoToMockExamScoringScreen
import app.quiz.GoToQuizResults
import app.quiz.PaidQuizExit
import app.quiz.TakeQuizNavigator
import app.quiz.TakeQuizState
import app.quizhistory.QuizHistoryEvent
import app.quizhistory.QuizHistoryNavigator
import app.quizhistory.QuizHistoryQuizRow
import app.quizhistory.QuizHistoryViewState
import app.chooseplan.ChoosePlanNavigator
import app.purchase.UiEffect
import androidx.fragment.app.DialogFragment
import ralrotec.levelup.ShowChoosePlanSheet
import ralrotec.levelup.StartQuiz
import app.settings2.ExamSettingsNavigator
import app.ui.callbacks.GoBack
import app.ui.callbacks.GoToHome
import app.ui.callbacks.GoToSelectExamVersion
import app.ui.callbacks.GoToSelectSubscription
import app.ui.callbacks.NavigationEvent
import app.ui.callbacks.NavigationHost
import app.util.ExamSelectionPath
import app.util.ExamVersionPath
import app.util.Finished
import app.util.SubscriptionPath
import com.cyriro.android.chooseplan.common.ChoosePlanParams
import examversion.ExamVersionNavigator
import examversion.SelectExamVersionPresenter
import com.cyriro.android.R
import com.cyriro.android.authentication.signin.SignInNavigation
import com.cyriro.android.authentication.signin.SignInNavigator
import dagger.hilt.internal.GeneratedComponentManager
import java.util.Optional
import com.cyriro.android.base.SimpleDialogFragment
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * The single activity: it hosts the navigation graph (R.xml.launch_graph, an XML resource since
 * aapt1 has no navigation type), whose start destination is the welcome pager, and navigates for
 * its screens. A user signed in earlier starts on the study tab instead, or on select exam while no exam is chosen. Its component is built before the fragments attach, so each fragment is injected.
 * It routes the deep links it is opened with and, while it exists, receives the "reauth"
 * broadcast (a refused session) that sends the user to sign in.
 */
class LaunchActivity : AppCompatActivity(), GeneratedComponentManager<Any>, OnboardingNavigator, SignInNavigator, LaunchView,
    GalveVanNavigator, ExamSettingsNavigator, app.chooseplan.ChoosePlanNavigator, NavigationHost, ExamVersionNavigator,
    TakeQuizNavigator, QuizHistoryNavigator, ralrotec.levelup.NavigationHost, app.settings.mvi.AppPreferencesNavigator,
    app.notification.MagicLinkNavigator, app.ralsaro.RalsaRoNavigator {

    /**
     * Set in onCreate right after setContentView; every navigator callback reads it, so none of
     * them may run before that point.
     */
    lateinit var navController: NavController

    /**
     * Null until generatedComponent first runs, then cached for this activity instance.
     */
    private var component: ActivityComponentImpl? = null

    /**
     * Creates the component on the first call and returns the same one afterwards; onCreate makes
     * the first call, before super.onCreate.
     */
    override fun generatedComponent(): Any = component ?: createComponent().also { component = it }

    private fun createComponent(): ActivityComponentImpl {
        val application = application
        // check throws IllegalStateException with this message when the Application is not a
        // GeneratedComponentManager.
        check(application is GeneratedComponentManager<*>) {
            "LaunchActivity must be attached to the app's Application (android:name in the manifest). Found: ${application.javaClass}"
        }
        val applicationComponent = application.generatedComponent() as ApplicationComponentImpl
        // The retained component lives in a view model, so a recreated activity keeps it.
        val retained = ViewModelProvider(this, viewModelFactory {
            // The factory runs only when this activity's ViewModelStore has no
            // RetainedComponentViewModel yet; a recreated activity gets the existing one, and its
            // component, back.
            initializer { RetainedComponentViewModel(RetainedComponentImpl(applicationComponent)) }
        })[RetainedComponentViewModel::class.java].component
        // A new activity component is made for each activity instance, sharing the parent and
        // retained components and bound to this activity.
        return ActivityComponentImpl(retained.parentComponent, retained.retainedComponent, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val component = generatedComponent() as ActivityComponentImpl
        // Registered before super.onCreate, which restores saved fragments; registering later
        // would leave those fragments uninjected. Passing true extends the callbacks to child
        // fragment managers.
        supportFragmentManager.registerFragmentLifecycleCallbacks(component.fragmentInjector, true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.launch_activity)
        // The cast fails unless launch_activity holds a NavHostFragment under launch_nav_host.
        navController = (supportFragmentManager.findFragmentById(R.id.launch_nav_host) as NavHostFragment).navController
        val receiver = component.deepLinkReceiver
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out, and the filter admits only
        // the REAUTH action. The receiver is unregistered in onDestroy.
        ContextCompat.registerReceiver(this, receiver, IntentFilter(ApplicationComponentImpl.REAUTH), ContextCompat.RECEIVER_NOT_EXPORTED)
        // The launch checks run whenever the study tab (the static exam list) is shown.
        navController.addOnDestinationChangedListener { _, _, _ -> receiver.runLaunchChecks() }
        setUpTabs(findViewById<BottomNavigationView>(R.id.launch_tabs)!!)
        // This runs only on a fresh start. After recreation the nav controller's restored back
        // stack is kept and the launch link is not handled again.
        if (savedInstanceState == null) {
            val repository = component.parentComponent.accountRepository.get()
            // Example: a signed-in user with a selected exam goes to the study tab; one without an
            // exam goes to select exam with the whole graph popped; anyone not signed in stays on
            // the graph's start destination.
            if (isSignedIn(repository)) {
                if (repository.selectedExamData.current() != null) showStudyTab()
                else navController.navigate(R.id.selectExamFragment, null, navOptions { popUpTo(navController.graph.id) { inclusive = true } })
            }
            // The nav controller has already followed a link of the graph's own (emailAuth) as it started.
            if (intent.data?.let(navController.graph::hasDeepLink) != true) receiver.handleDeepLink(intent)
        }
    }

    /**
     * Whether a user is signed in: this session's, or the one kept from an earlier launch, read
     * back from the cache with the selected exam's cached data.
     */
    private fun isSignedIn(repository: AccountRepository): Boolean {
        // Rx Singles cannot emit null, so the restored user travels in an Optional, and any error
        // while restoring or loading the cache becomes empty, which counts as not signed in.
        // blockingGet holds the calling thread, here the main thread during onCreate, until both
        // calls finish.
        val user = repository.user
            ?: repository.restoreUser().flatMap { restored -> repository.loadCachedData().map { restored } }
                .map { Optional.of(it) }.onErrorReturnItem(Optional.empty()).blockingGet().orElse(null)
        return user != null
    }

    /** The tab bar under the study, stats and settings tabs: a tap goes back to its tab, or opens it above the study tab. */
    private fun setUpTabs(tabs: BottomNavigationView) {
        // A tap on the current tab does nothing. Otherwise the app pops back to the tab if it is
        // already on the back stack, and only if it is not does it open the tab with a
        // non-inclusive popUpTo the study tab. Example: from stats, tapping settings leaves study,
        // then settings, on the stack. Returning true marks the item as selected.
        tabs.setOnItemSelectedListener { item ->
            if (navController.currentDestination?.id != item.itemId && !navController.popBackStack(item.itemId, false)) {
                navController.navigate(item.itemId, null, navOptions { popUpTo(R.id.galveVanFragment) })
            }
            true
        }
        // The destination id is looked up among the menu item ids, so the bar shows only on tab
        // destinations and checks the matching item.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            val tab = tabs.menu.findItem(destination.id)
            tabs.isVisible = tab != null
            tab?.isChecked = true
        }
    }

    /** The study tab, in place of every screen before it (welcome pager, sign-in, exam and plan choice). */
    private fun showStudyTab() {
        // Popping the whole graph inclusive leaves the study tab as the only entry, so back from
        // it cannot return to the onboarding screens.
        navController.navigate(R.id.galveVanFragment, null, navOptions {
            popUpTo(navController.graph.id) { inclusive = true }
        })
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent see this intent rather than the one the activity
        // was launched with.
        setIntent(intent)
        (generatedComponent() as ActivityComponentImpl).deepLinkReceiver.handleDeepLink(intent)
    }

    override fun onDestroy() {
        // Pairs with registerReceiver in onCreate; generatedComponent returns the cached
        // component, so this is the same receiver instance.
        unregisterReceiver((generatedComponent() as ActivityComponentImpl).deepLinkReceiver)
        super.onDestroy()
    }

    /** The welcome pager's log-in button opens the sign-in screen, its sign-up (and continue) button sign-up. */
    override fun navigate(effect: Any) {
        // The checks below are independent ifs and whens, so each effect is matched only by its
        // own type or value; an effect that matches none is ignored.
        if (effect is ShowPreviousEffect) {
            navController.navigate(R.id.loginFragment, null, navOptions(NavOptionsConfigurator.DEFAULT_NAV_OPTIONS))
        }
        if (effect is PagesViewedEffect) {
            navController.navigate(R.id.createAccountFragment, null, navOptions(NavOptionsConfigurator.DEFAULT_NAV_OPTIONS))
        }
        // The quiz screen's close and paid-content exit leave the quiz.
        if (effect == CloseQuiz || effect == PaidQuizExit) navController.popBackStack()
        // A finished quiz shows its results in place of the quiz; a mock exam or a Level-Up quiz its scoring screen first.
        val scoring = when (effect) {
            is GoToQuizResults -> R.id.quizResultsFragment to effect.quiz
            is GoToMockExamScoringScreen -> R.id.mockExamScoringFragment to effect.quiz
            is GoToLevelUpScoringScreen -> R.id.levelUpScoringFragment to effect.quiz
            else -> null
        }
        // The quiz goes under "Quiz" with OpenedFromQuiz true, whereas openQuiz passes false.
        // Popping takeQuizFragment inclusive means back from the scoring or results screen does
        // not return to the finished quiz.
        scoring?.let { (destination, quiz) ->
            navController.navigate(destination, bundleOf("Quiz" to quiz, "OpenedFromQuiz" to true),
                navOptions { popUpTo(R.id.takeQuizFragment) { inclusive = true } })
        }
        // The onboarding plan screen: "continue with free" or an unlocked plan goes home, its close back.
        if (navController.currentDestination?.id == R.id.onboardingChoosePlanFragment) {
            // These plan effects act only while the onboarding plan screen is the current
            // destination; from any other screen they are ignored.
            if (effect == UiEffect.ShowHome || effect == UiEffect.ShowUnlockSuccess) showStudyTab()
            if (effect == ChoosePlanNavigator.Close) navController.popBackStack()
        }
    }

    /** The day's question, shared as text through the system's share sheet. */
    override fun shareQuestion(state: TakeQuizState) {
        // With no selected question nothing is shared; the prompt text is the only content, and
        // the chooser has no title.
        val question = state.selectedQuestion ?: return
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, question.prompt)
        startActivity(Intent.createChooser(send, null))
    }

    /** The quiz screen's stats button opens the stats tab in place of the quiz. */
    override fun showStats() {
        navController.navigate(R.id.quizHistoryFragment, null, navOptions { popUpTo(R.id.takeQuizFragment) { inclusive = true } })
    }

    /** A tapped quiz of the stats tab shows its results. */
    override fun openQuiz(row: QuizHistoryQuizRow) {
        // Pushed without popUpTo, so back returns to the stats tab; OpenedFromQuiz is false here,
        // unlike the route from a finished quiz.
        navController.navigate(R.id.quizResultsFragment, bundleOf("Quiz" to row.quiz, "OpenedFromQuiz" to false))
    }

    /** The stats tab's "exam date" button: the exam-date dialog (pick, remove, cancel) for [state]'s date. */
    override fun handle(state: QuizHistoryViewState) {
        showExamDateDialog((generatedComponent() as ActivityComponentImpl).simpleDialogUtil, state.examDate)
    }

    /** The stats tab's events: the exam-date picker, the removal's and a failed save's messages. */
    override fun handle(event: QuizHistoryEvent) {
        val component = generatedComponent() as ActivityComponentImpl
        when (event) {
            is QuizHistoryEvent.OpenExamDatePicker ->
                component.dateDialog.show(this, (event.examDate ?: java.time.LocalDateTime.now()).toLocalDate())
            QuizHistoryEvent.ExamDateRemoved -> app.util.ToastUtil(this).show(getString(R.string.stats_exam_date_removed))
            QuizHistoryEvent.ExamDateSaveFailed -> showSaveFailed(component.simpleDialogUtil)
            // The tab's sources follow the selected exam themselves.
            is QuizHistoryEvent.ExamChanged -> Unit
        }
    }

    /** The Level-Up config's outcome: its quiz in place of the sheet, or the plan sheet while locked. */
    override fun navigate(event: ralrotec.levelup.NavigationEvent) {
        // The sheet is found by its tag and dismissed first, so it does not stay over the quiz;
        // because of as?, nothing happens when no such dialog is shown.
        when (event) {
            is StartQuiz -> {
                (supportFragmentManager.findFragmentByTag("RalroTecBottomSheet") as? DialogFragment)?.dismiss()
                navController.navigate(R.id.takeQuizFragment, bundleOf("Params" to event.params))
            }
            is ShowChoosePlanSheet -> (generatedComponent() as ActivityComponentImpl).choosePlanLauncher.showChoosePlan(event.params)
        }
    }

    /**
     * After sign-in: a user with an exam chosen goes on to the study tab, one without picks an
     * exam first; one who asked for the account's deletion is shown the days left.
     */
    override fun navigate(navigation: SignInNavigation) {
        // Only Home and SelectExam arrive here, since the presenter filters out None. Home clears
        // the stack, SelectExam opens exam selection with the default options, and
        // requestAccountDeletion runs after either one.
        if (navigation == SignInNavigation.Home) showStudyTab()
        if (navigation == SignInNavigation.SelectExam) {
            navController.navigate(R.id.selectExamFragment, null, navOptions(NavOptionsConfigurator.DEFAULT_NAV_OPTIONS))
        }
        (generatedComponent() as ActivityComponentImpl).deepLinkReceiver.requestAccountDeletion()
    }

    override fun cancel() {
        // Pops one entry, leaving sign-in for the screen below it.
        navController.popBackStack()
    }

    /** Sign-in's "forgot password": the form that e-mails a sign-in link. */
    override fun forgotPassword(email: String) {
        // The e-mail goes under "email", the argument that MagicLinkSentFragment copies into its
        // field.
        navController.navigate(R.id.magicLinkSentFragment, bundleOf("email" to email), navOptions(NavOptionsConfigurator.DEFAULT_NAV_OPTIONS))
    }

    /** Select exam's effects: the exam's versions, the plans for a paid exam, home, or back. */
    override fun navigate(event: NavigationEvent) {
        // GoToHome and GoBack are objects matched by equality, while the events that carry data
        // are matched by type.
        when (event) {
            is GoToSelectExamVersion -> showExamVersions(event.examName, event.examGuid)
            is GoToSelectSubscription -> showPlans(event.examData)
            GoToHome -> showStudyTab()
            GoBack -> navController.popBackStack()
        }
    }

    /** The version picked: home when it is open to the user, else the plans. */
    override fun navigate(path: ExamSelectionPath) {
        when (path) {
            is ExamVersionPath -> showExamVersions(path.examName, path.examGuid)
            is SubscriptionPath -> showPlans(path.examData)
            // Finished ends exam selection on the study tab and clears the stack.
            Finished -> showStudyTab()
        }
    }

    override fun back() {
        navController.popBackStack()
    }

    /** App preferences' back. */
    override fun navigateBack() {
        navController.popBackStack()
    }

    /** App preferences' settings item: the device's settings for this app. */
    override fun openSettings() {
        // fromParts builds a "package" URI from this app's package name, which is the form the
        // app-details settings screen takes.
        startActivity(Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, android.net.Uri.fromParts("package", packageName, null)))
    }

    private fun showExamVersions(examName: String, examGuid: String) {
        // The keys are the presenter's own constants, so SelectExamVersionPresenter reads these
        // values back under the same names.
        val arguments = bundleOf(
            SelectExamVersionPresenter.ARG_EXAM_NAME to examName,
            SelectExamVersionPresenter.ARG_EXAM_GUID to examGuid,
        )
        navController.navigate(R.id.selectExamVersionFragment, arguments, navOptions(NavOptionsConfigurator.DEFAULT_NAV_OPTIONS))
    }

    /** The onboarding plan screen for the exam picked; "continue with free" goes on to the study tab. */
    private fun showPlans(examData: com.cyriro.android.api.SelectedExamData.ExamData) {
        // The params carry source ONBOARDING and isOnboarding true. While this destination is
        // current, navigate(effect) handles its ShowHome, ShowUnlockSuccess and Close.
        val params = ChoosePlanParams(examData, ChoosePlanSource.ONBOARDING, isOnboarding = true)
        navController.navigate(R.id.onboardingChoosePlanFragment, bundleOf("Params" to params), navOptions(NavOptionsConfigurator.DEFAULT_NAV_OPTIONS))
    }

    /**
     * The stats tab's exam-date dialog: the date set (or none), pick a date, remove it (only while
     * one is set) and cancel; the binder maps the three buttons to its actions.
     */
    private fun showExamDateDialog(dialogs: app.util.SimpleDialogUtil, examDate: java.time.LocalDateTime?) {
        // Example: with no exam date the dialog has title select_exam_date, the no-date message
        // and two buttons, pick and cancel; with a set date it has change_exam_date, the date in
        // LONG localized form and all three buttons. All buttons share one style and colour.
        fun button(id: Int, title: Int) = SimpleDialogFragment.ButtonConfig(id, title, R.style.CyriRo_Dialog_PositiveButton, R.color.accent, null)
        val message = examDate?.let {
            getString(R.string.scheduled_exam_date, it.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG)))
        } ?: getString(R.string.stats_exam_date_none)
        val buttons = listOfNotNull(
            button(R.id.quiz_history_dialog_first_button, R.string.stats_exam_date_pick),
            examDate?.let { button(R.id.quiz_history_dialog_second_button, R.string.stats_exam_date_remove) },
            button(R.id.quiz_history_dialog_third_button, R.string.stats_exam_date_cancel),
        )
        val title = if (examDate != null) R.string.change_exam_date else R.string.select_exam_date
        dialogs.show(title, message, buttons.toTypedArray(), true)
    }

    private fun showSaveFailed(dialogs: app.util.SimpleDialogUtil) {
        // A single OK button under R.id.dialogButton, styled like the exam-date dialog's buttons.
        dialogs.show(R.string.genericError, getString(R.string.stats_exam_date_save_failed),
            arrayOf(SimpleDialogFragment.ButtonConfig(R.id.dialogButton, R.string.ok, R.style.CyriRo_Dialog_PositiveButton, R.color.accent, null)), true)
    }
}
