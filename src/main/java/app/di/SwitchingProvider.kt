/*
 * Builds objects on request for a dependency-injection graph: each instance is tied to a
 * component, a holder, a group and an index, and get() turns that group and index into one
 * constructed object. Group 0 reads the holder as a LaunchActivityComponent and builds launch-flow
 * helpers bound to the activity; any other group reads it as a ViewModelCImpl and builds a view
 * model with its own formatters and mappers. Collaborators come from provider fields on the
 * application component, the holder's singletonComponent or the activity component, so each
 * constructor call here also triggers those providers' get() calls. An index outside a group's
 * table throws AssertionError carrying that index.
 */
package app.di

import account.AccountViewModel

import adapters.AdapterConfig

import androidx.lifecycle.b0_2

import bookmarks.BookmarksViewModel

import calendar.CalendarMapper
import calendar.CalendarViewModel

import com.google.android.gms.internal.measurement.I1_2
import com.cyriro.android.review.filtersheet.FilterSheetViewModel

import common.QuizSetupBuilder
import common.ResourceTextProvider
import common.StreakFormatter
import common.SummaryFormatter

import dashboard.DashboardMapper
import dashboard.DashboardViewModel

import data.OnboardingManager

import examdata.ExamDataOptions
import examdata.ExamDataViewModel

import app.settings2.ExamDateFormatter
import examdate.ExamDateViewModel

import examinfo.ExamInfoFormatter
import examinfo.ExamInfoMapper

import exams.ExamOptions

import explanation.ExplanationViewModel

import feedback.FeedbackOptions
import feedback.FeedbackViewModel

import filters.FilterOptionsBuilder

import flashcards.FlashcardOptions
import flashcards.FlashcardsViewModel

import formatters.LabelProvider
import formatters.TextBuilder

import history.HistoryViewModel

import inject.ComponentHolder
import inject.Provider

import java.time.format.DateTimeFormatter

import labels.LabelFormatter

import launchflow.LaunchController
import launchflow.LaunchCoordinator
import launchflow.LaunchHost

import leaderboard.LeaderboardItemCallback
import leaderboard.LeaderboardViewModel

import notes.NotesFormatter
import notes.NotesViewModel

import overview.OverviewViewModel

import planning.StudyPlanMapper

import purchase.LegacyPurchaseHandler
import purchase.PurchaseViewModel

import questionbank.QuestionBankMapper
import questionbank.QuestionBankViewModel

import quiz.QuizViewModel

import quizsetup.QuizSetupViewModel

import reminders.ReminderOptions
import reminders.RemindersViewModel

import results.ResultsViewModel

import reviewflow.ReviewFlowViewModel
import reviewflow.ReviewNavigator

import scoring.ScoreFormatter

import selectexam.SelectExamItemDiff
import selectexam.SelectExamNavigator
import app.ui.callbacks.SelectExamViewModel

import settings.SettingsViewModel

import streaks.StreaksViewModel

import studylist.StudyListFormatter
import studylist.StudyListViewModel

import studyplan.StudyPlanViewModel

import subjects.SubjectsViewModel

import text.TextResources

import tips.TipsItemCallback
import tips.TipsViewModel

import util.ActivityViewModelFactory
import util.DashboardNavigator
import util.DialogPresenter
import util.ExamListPresenter
import util.ExamSelectionHelper
import util.ExamVersionSelector
import util.LoginLauncher
import util.MagicLinkHandler
import util.OnboardingStatusChecker
import util.QuizResultsNavigator
import util.SheetPresenter
import util.ViewModelLocator

/**
 * The four properties are fixed at construction, so one instance always produces the same kind of
 * object; holder must match the type its group implies, or the cast in the chosen branch fails
 * with ClassCastException.
 */
class SwitchingProvider(
    val component: ApplicationComponentImpl,
    val holder: ComponentHolder,
    val index: Int,
    val group: Int
) : Provider<Any?> {

    /**
     * Only group 0 is singled out; every other group value, including negatives or 2, goes to the
     * view-model table. For example, group 1 with index 9 returns an AccountViewModel, while group
     * 0 with index 9 returns a ReviewNavigator.
     */
    override fun get(): Any? = when (group) {
        0 -> getActivityBinding()
        else -> getViewModel()
    }

    /**
     * Maps indexes 0 through 17 to activity-level objects. Each branch calls a constructor, so
     * every get() yields a fresh object; any sharing can only come from the providers a branch
     * reads.
     */
    private fun getActivityBinding(): Any? {
        val activityComponent = holder as LaunchActivityComponent
        return when (index) {
            // The activity is cast to LaunchHost, so this index requires the launching activity to
            // implement that interface. The coordinator, the navigators, the version selector and
            // the purchase handler come from the activity component's providers rather than being
            // built inline.
            0 -> LaunchController(
                activityComponent.launchCoordinatorProvider.get(),
                activityComponent.activity as LaunchHost,
                activityComponent.selectExamProvider.get(),
                activityComponent.dashboardProvider.get(),
                activityComponent.selectExamVersionProvider.get(),
                activityComponent.legacyPurchaseProvider.get(),
                component.analytics.get(),
                component.resources.get()
            )
            // Combines application-wide state (preferences, account repository, settings helper,
            // IO scheduler) with the login, magic-link and exam-selection objects supplied by the
            // activity component.
            1 -> LaunchCoordinator(
                component.appPreferences.get(),
                component.accountRepository.get(),
                activityComponent.loginProvider.get(),
                activityComponent.magicLinkProvider.get(),
                activityComponent.examSelectionProvider.get(),
                component.settingsHelper.get(),
                component.analytics.get(),
                component.ioScheduler.get()
            )
            // Like indexes 5, 8 and 12, this receives activityComponent.activity directly instead
            // of the result of LaunchActivityComponent.fragmentActivity.
            2 -> LoginLauncher(activityComponent.activity)
            3 -> MagicLinkHandler(
                activityComponent.onboardingProvider.get(),
                component.accountRepository.get(),
                component.appPreferences.get(),
                component.ioScheduler.get(),
                activityComponent.examListProvider.get(),
                activityComponent.reviewProvider.get()
            )
            // Reads the activity component's view-model and dashboard providers, so building this
            // also builds whatever those providers return.
            4 -> OnboardingManager(
                component.accountRepository.get(),
                component.appPreferences.get(),
                component.analytics.get(),
                component.resources.get(),
                activityComponent.viewModelProvider.get(),
                activityComponent.dashboardProvider.get(),
                component.ioScheduler.get()
            )
            5 -> ViewModelLocator(activityComponent.activity)
            6 -> DashboardNavigator(LaunchActivityComponent.fragmentActivity(activityComponent))
            7 -> ExamListPresenter(
                component.resources.get(),
                LaunchActivityComponent.fragmentActivity(activityComponent),
                activityComponent.selectExamVersionProvider.get()
            )
            8 -> ExamVersionSelector(activityComponent.activity)
            9 -> ReviewNavigator(LaunchActivityComponent.fragmentActivity(activityComponent))
            10 -> ExamSelectionHelper(
                component.accountRepository.get(),
                component.ioScheduler.get(),
                component.currentDateTimeWrapper.get(),
                activityComponent.quizResultsProvider.get(),
                component.resources.get(),
                activityComponent.viewModelFactoryProvider.get()
            )
            // The only entry in this table that takes both activityComponent.activity and the
            // fragmentActivity result.
            11 -> QuizResultsNavigator(activityComponent.activity, LaunchActivityComponent.fragmentActivity(activityComponent))
            12 -> ActivityViewModelFactory(activityComponent.activity)
            13 -> SelectExamNavigator(LaunchActivityComponent.fragmentActivity(activityComponent))
            // Needs only the fragmentActivity result and the account repository; the activity
            // component's legacyPurchaseProvider is what index 0 reads.
            14 -> LegacyPurchaseHandler(
                LaunchActivityComponent.fragmentActivity(activityComponent),
                component.accountRepository.get()
            )
            15 -> OnboardingStatusChecker(
                component.accountRepository.get(),
                activityComponent.onboardingProvider.get(),
                component.ioScheduler.get()
            )
            16 -> DialogPresenter(LaunchActivityComponent.fragmentActivity(activityComponent))
            17 -> SheetPresenter(LaunchActivityComponent.fragmentActivity(activityComponent))
            else -> throw AssertionError(index)
        }
    }

    /**
     * The suppression covers the bare ExamInfoFormatter.Companion expressions in indexes 3, 6 and
     * 20, whose values are discarded.
     */
    @Suppress("UNUSED_EXPRESSION")
    private fun getViewModel(): Any? {
        // A provider with a nonzero group but a holder that is not a ViewModelCImpl throws
        // ClassCastException here, before any index is checked.
        val vm = holder as ViewModelCImpl
        // Two sources are used side by side: helpers built inline read from singletonComponent,
        // while view-model constructor arguments mostly read from component. Keep each argument on
        // the source it already uses, since this code does not show the two to be the same object.
        val singletonComponent = vm.singletonComponent
        // Indexes 0 through 27 are handled. Helpers constructed inside a branch belong only to the
        // object that branch returns and are not shared with other indexes.
        return when (index) {
            // ResourceTextProvider wraps only resources here; index 24 uses a three-argument form
            // with formatters and a constant.
            0 -> HistoryViewModel(
                ResourceTextProvider(singletonComponent.resources.get()),
                component.accountRepository.get(),
                component.resources.get(),
                component.currentDateTimeWrapper.get()
            )
            // ReminderOptions, ExamDataOptions, FlashcardOptions, FeedbackOptions and the item
            // callbacks below get fixed integer constants written here, not values from the graph.
            1 -> RemindersViewModel(
                ReminderOptions(10),
                component.appPreferences2.get(),
                component.datastore.get(),
                component.accountRepository.get(),
                component.analytics.get()
            )
            2 -> SubjectsViewModel(
                vm.handle,
                LabelFormatter(singletonComponent.resources.get()),
                component.accountRepository.get(),
                component.analytics.get(),
                component.appPreferences2.get()
            )
            3 -> {
                // loads the formatter's companion before it is constructed
                ExamInfoFormatter.Companion
                QuestionBankViewModel(
                    QuestionBankMapper(ExamInfoFormatter(singletonComponent.resources.get())),
                    component.headerViewHolder.get(),
                    component.accountRepository.get(),
                    component.appPreferences2.get()
                )
            }
            4 -> ExamDataViewModel(
                ExamDataOptions(6),
                component.accountRepository.get(),
                component.examDataState.get(),
                component.resources.get()
            )
            5 -> ExamDateViewModel(
                ExamDateFormatter(singletonComponent.currentDateTimeWrapper.get(), singletonComponent.resources.get()),
                component.accountRepository.get(),
                component.resources.get(),
                component.appPreferences.get(),
                component.examDataCombiner.get(),
                component.analytics.get()
            )
            6 -> {
                val handle: b0_2 = vm.handle
                ExamInfoFormatter.Companion
                // FilterOptionsBuilder receives two separate get() results from
                // singletonComponent.resources, one wrapped in ExamInfoFormatter and one passed
                // directly.
                FilterSheetViewModel(
                    handle,
                    FilterOptionsBuilder(
                        ExamInfoFormatter(singletonComponent.resources.get()),
                        singletonComponent.resources.get()
                    ),
                    component.accountRepository.get()
                )
            }
            7 -> ExplanationViewModel(
                vm.handle,
                LabelProvider(singletonComponent.resources.get(), 2)
            )
            // vm.quizLauncher() is called on the holder for this builder, and indexes 15 and 23
            // call it again for their mappers; whether they share one launcher depends on that
            // method.
            8 -> QuizSetupViewModel(
                QuizSetupBuilder(
                    singletonComponent.resources.get(),
                    singletonComponent.appPreferences.get(),
                    vm.quizLauncher(),
                    singletonComponent.appPreferences2.get()
                ),
                component.accountRepository.get(),
                component.appPreferences2.get(),
                vm.handle
            )
            9 -> AccountViewModel(component.accountRepository.get())
            10 -> SelectExamViewModel(
                SelectExamItemDiff(5),
                component.accountRepository.get(),
                component.resources.get(),
                vm.handle
            )
            11 -> FlashcardsViewModel(
                vm.handle,
                FlashcardOptions(14),
                component.accountRepository.get(),
                component.resources.get()
            )
            // StudyListFormatter gets 0 here, while BookmarksViewModel at index 19 and the text
            // provider at index 24 pass 1 for the same parameter.
            12 -> StudyListViewModel(
                vm.handle,
                StudyListFormatter(singletonComponent.resources.get(), 0),
                component.accountRepository.get(),
                component.resources.get()
            )
            13 -> StreaksViewModel(
                StreakFormatter(singletonComponent.resources.get()),
                component.analytics.get(),
                component.accountRepository.get(),
                component.currentDateTimeWrapper.get()
            )
            // The only view model built without any provider lookups; both of its arguments are
            // created from constants.
            14 -> TipsViewModel(TipsItemCallback(4), AdapterConfig(29))
            // Its mapper combines the holder's examOptions() and quizLauncher() with singleton
            // date and resource providers. The view model itself takes date, preference, reporting
            // and analytics providers from component.
            15 -> DashboardViewModel(
                vm.handle,
                DashboardMapper(
                    vm.examOptions(),
                    singletonComponent.currentDateTimeWrapper.get(),
                    vm.quizLauncher(),
                    singletonComponent.resources.get()
                ),
                component.accountRepository.get(),
                component.dateChangeReceiver.get(),
                component.appPreferences2.get(),
                component.appPreferences.get(),
                component.elkReporter.get(),
                component.actionRow.get(),
                component.analytics.get(),
                component.currentDateTimeWrapper.get()
            )
            // TextResources gets 1 here and 0 for the overview mapper at index 21.
            16 -> PurchaseViewModel(
                TextResources(singletonComponent.resources.get(), 1),
                component.accountRepository.get(),
                component.elkReporter.get(),
                component.analytics.get()
            )
            // CalendarMapper takes the account repository from singletonComponent, while the view
            // model takes it from component.
            17 -> CalendarViewModel(
                CalendarMapper(
                    singletonComponent.resources.get(),
                    singletonComponent.accountRepository.get(),
                    singletonComponent.currentDateTimeWrapper.get(),
                    singletonComponent.appPreferences2.get()
                ),
                component.appPreferences.get(),
                component.accountRepository.get(),
                component.dateChangeReceiver.get(),
                component.ioScheduler.get()
            )
            18 -> NotesViewModel(
                vm.handle,
                component.appPreferences.get(),
                NotesFormatter(
                    singletonComponent.resources.get()
                ),
                component.accountRepository.get()
            )
            // Unlike most entries, this view model receives no handle, analytics or resources
            // provider of its own, only the formatter and the account repository.
            19 -> BookmarksViewModel(
                StudyListFormatter(
                    singletonComponent.resources.get(),
                    1
                ),
                component.accountRepository.get()
            )
            20 -> {
                ExamInfoFormatter.Companion
                // Two ScoreFormatter instances that differ only in their integer argument, 0 then
                // 1, go into this three-argument ExamInfoFormatter, unlike the one-argument form
                // in indexes 3 and 6.
                ResultsViewModel(
                    ExamInfoFormatter(
                        ScoreFormatter(singletonComponent.resources.get(), 0),
                        ScoreFormatter(singletonComponent.resources.get(), 1),
                        singletonComponent.resources.get()
                    ),
                    component.accountRepository.get(),
                    component.appPreferences.get(),
                    component.datastore.get(),
                    component.appPreferences2.get(),
                    component.examDataCombiner.get()
                )
            }
            21 -> {
                // This single resources instance feeds the mapper's own field and the two
                // getString calls. The helpers below fetch singletonComponent.resources again on their own.
                val resources = singletonComponent.resources.get()
                // Every helper is built before the mapper exists, so any side effects of these
                // get() calls and of vm.examOptions() happen before any mapper field is set.
                val appPreferences = singletonComponent.appPreferences2.get()
                val textResources = TextResources(singletonComponent.resources.get(), 0)
                val examOptions = vm.examOptions()
                val textBuilder = TextBuilder(singletonComponent.resources.get())
                val labelProvider = LabelProvider(singletonComponent.resources.get(), 0)
                val accountTextBuilder = TextBuilder(
                    singletonComponent.currentDateTimeWrapper.get(),
                    singletonComponent.resources.get(),
                    singletonComponent.accountRepository.get()
                )
                // ExamInfoMapper is created empty and filled through property assignments. All of
                // them must finish before the mapper reaches OverviewViewModel, since none of
                // these values passes through its constructor.
                val mapper = ExamInfoMapper()
                mapper.resources = resources
                mapper.appPreferences = appPreferences
                mapper.textResources = textResources
                mapper.examOptions = examOptions
                mapper.textBuilder = textBuilder
                mapper.labelProvider = labelProvider
                mapper.accountTextBuilder = accountTextBuilder
                // The pattern yields the full month name, a two-digit day and a four-digit year.
                // DateTimeFormatter.ofPattern uses the default locale, so month names follow the
                // locale in effect when this mapper is built.
                mapper.dateFormatter = DateTimeFormatter.ofPattern("MMMM dd, yyyy")
                // Both strings are resolved once, when this view model is built, so they keep the
                // text of the configuration active at that moment.
                mapper.labelText = resources.getString(2132018283)
                mapper.captionText = resources.getString(2132018564)
                OverviewViewModel(
                    mapper,
                    component.accountRepository.get(),
                    component.appPreferences.get(),
                    component.currentDateTimeWrapper.get(),
                    component.appPreferences2.get(),
                    component.storage.get()
                )
            }
            // settingsUtil, accountSettings and configStore are read only by this entry, which
            // takes the most distinct component providers of any view model here.
            22 -> SettingsViewModel(
                TextBuilder(
                    singletonComponent.resources.get(),
                    I1_2(singletonComponent.resources.get()),
                    singletonComponent.currentDateTimeWrapper.get()
                ),
                component.appPreferences2.get(),
                component.accountRepository.get(),
                component.settingsUtil.get(),
                component.accountSettings.get(),
                component.configStore.get(),
                component.analytics.get(),
                component.currentDateTimeWrapper.get(),
                component.resources.get()
            )
            // The mapper is built first and handed on through run, where this refers to it. The
            // value of the whole expression, and so the object returned, is the
            // StudyPlanViewModel, not the mapper.
            23 -> StudyPlanMapper(
                singletonComponent.accountRepository.get(),
                SummaryFormatter(singletonComponent.resources.get()),
                singletonComponent.resources.get(),
                singletonComponent.currentDateTimeWrapper.get(),
                singletonComponent.headerViewHolder.get(),
                vm.examOptions(),
                vm.quizLauncher()
            ).run {
                StudyPlanViewModel(
                    this, component.accountRepository.get(), component.dateChangeReceiver.get(),
                    component.appPreferences.get(), component.currentDateTimeWrapper.get(),
                    component.actionRow.get(), component.storage.get()
                )
            }
            // This ResourceTextProvider combines a StudyListFormatter built with 1, the constant
            // 27 and a NotesFormatter, a different constructor from the one-argument form in index
            // 0.
            24 -> ReviewFlowViewModel(
                ResourceTextProvider(
                    StudyListFormatter(singletonComponent.resources.get(), 1),
                    27,
                    NotesFormatter(singletonComponent.resources.get())
                ),
                component.appPreferences.get(),
                component.ioScheduler.get(),
                component.analytics.get(),
                component.accountRepository.get(),
                vm.handle
            )
            // The summary formatter wraps an ExamOptions that itself wraps a TextBuilder, and
            // singletonComponent.appPreferences is fetched separately for the builder and for
            // ExamOptions.
            25 -> QuizViewModel(
                vm.handle,
                component.appPreferences.get(),
                SummaryFormatter(
                    ExamOptions(
                        singletonComponent.resources.get(),
                        TextBuilder(singletonComponent.resources.get(), singletonComponent.appPreferences.get()),
                        singletonComponent.appPreferences.get()
                    ),
                    singletonComponent.resources.get()
                ),
                component.quizSubmitter.get(),
                component.accountRepository.get(),
                component.dateChangeReceiver.get(),
                component.analytics.get(),
                component.currentDateTimeWrapper.get(),
                component.mockExamAnalyticsFactory.get(),
                component.ioScheduler.get()
            )
            26 -> LeaderboardViewModel(
                LeaderboardItemCallback(10),
                component.accountRepository.get(),
                component.resources.get()
            )
            // The last handled index; a new view model needs its own index before the else branch,
            // because any index without a branch throws AssertionError.
            27 -> FeedbackViewModel(
                vm.handle,
                FeedbackOptions(2),
                component.accountRepository.get(),
                component.analytics.get()
            )
            else -> throw AssertionError(index)
        }
    }
}
