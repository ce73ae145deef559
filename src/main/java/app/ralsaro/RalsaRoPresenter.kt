package app.ralsaro

import G7.u0_2
import android.Manifest
import app.base.BasePresenter
import app.callback.MultiTargetAdapter
import app.dispatch5.Dispatcher
import app.databinding.RalsaRoBinding
import app.ui2.MultiHandler
import app.ui.ViewConsumer
import app.util.AlarmManagerWrapper
import app.util.DateDialog
import app.util.PermissionUtil
import app.util.TimePickerController
import app.util.ToastUtil
import com.cyriro.android.settings.ralsaro.RalsaRoFragment

/**
 * Feeds the fragment's adapter, toolbar and picker-dialog streams into the view model and
 * subscribes the view, effects and navigation to its output.
 */
class RalsaRoPresenter(
    val view: RalsaRoFragment,
    val navigator: RalsaRoNavigator,
    val timePickerDialogUtil: TimePickerController,
    val datePickerDialogUtil: DateDialog,
    val permissionUtil: PermissionUtil,
    val snackbarUtil: ToastUtil,
    val alarmManagerWrapper: AlarmManagerWrapper
) : BasePresenter<RalsaRoEvent, RalsaRoAction, RalsaRoViewModel>() {

    override fun bindIntents(viewModel: RalsaRoViewModel): mb.a_2 {
        val disposables = mb.a_2(0)
        val reminderChanges = view.adapter.onReminderToggled
        val daySelections = view.adapter.onDayOfWeekSelectionChanged
        val timeSetTapped = view.adapter.onSetTimeTapped
        val messageChanges = view.adapter.onMessageChanged
        val countdownChanges = view.adapter.onShowExamCountdownToggled
        val examDateSetTapped = view.adapter.onSetExamDateTapped
        // binding!! throws if the fragment's binding is null, so this must run only while the view
        // binding is set.
        val menuItemTapped = A8.b_2(5, (view.binding!! as RalsaRoBinding).toolbar)
            .e(QuizSubmissionDialogUtil.menuItemFilter)
            .i(QuizSubmissionDialogUtil.menuItemMapper)
        val dismissEvents = lb.e_2.k(timePickerDialogUtil.onTimePickerCanceled, datePickerDialogUtil.onExamDatePickerCanceled)
            .i(QuizSubmissionDialogUtil.cancelMapper)
        val timeChanges = timePickerDialogUtil.onTimeSelected.t(TimeSelectedHandler(viewModel))
        val examDateChange = datePickerDialogUtil.onExamDateSelected.t(ExamDateSelectedHandler(viewModel))

        val intentObservables = listOf(
            reminderChanges,
            daySelections,
            lb.e_2.l(timeSetTapped, examDateSetTapped, dismissEvents).i(QuizSubmissionDialogUtil.tapMapper),
            timeChanges,
            messageChanges,
            countdownChanges,
            examDateChange,
            menuItemTapped.t(MultiTargetAdapter(24, viewModel)).i(QuizSubmissionDialogUtil.menuActionMapper)
        )

        // Merge all intents, fold them into the state starting from the initial one and pass on only changed states
        val states = A8.b_2(9, intentObservables)
            .f(qb.b_2.a, Int.MAX_VALUE)
            .v(viewModel.initialState, TimeSelectedHandler(viewModel))
        val stateObserver = sb.e_2(StateHandler(viewModel))
        // A NullPointerException is rethrown unchanged; any other throwable is passed to A3.a_2.g
        // with the message below.
        try {
            states.r(xb.l(stateObserver, qb.b_2.a, qb.b_2.f))
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            throw A3.a_2.g(e, e, "Actually not, but can't throw other exceptions due to RS", e)
        }
        // Each observer is added to the returned container, so all subscriptions made here are
        // held together.
        disposables.a(stateObserver)

        val viewStates = viewModel.viewStates.n(kb.c_2.a())
        val viewStateObserver = sb.e_2(ViewConsumer(20, view))
        viewStates.r(viewStateObserver)
        disposables.a(viewStateObserver)

        val effects = viewModel.effects.n(kb.c_2.a())
        val effectObserver = sb.e_2(Dispatcher(24, this))
        effects.r(effectObserver)
        disposables.a(effectObserver)

        // Toolbar navigation clicks and back presses
        val navigationEvents = lb.e_2.k(dd.g_2.z((view.binding!! as RalsaRoBinding).toolbar), view.backPresses)
            .e(MultiTargetAdapter(22, view))
            .n(kb.c_2.a())
        val navigationObserver = sb.e_2(MultiHandler(11, this))
        navigationEvents.r(navigationObserver)
        disposables.a(navigationObserver)

        // The action-button observer gets this presenter, like the effect and navigation observers
        // above.
        val buttonClicks = u0_2.j((view.binding!! as RalsaRoBinding).actionButton).n(kb.c_2.a())
        val buttonObserver = sb.e_2(MultiTargetAdapter(23, this))
        buttonClicks.r(buttonObserver)
        disposables.a(buttonObserver)
        return disposables
    }

    override fun bindState(viewModel: RalsaRoViewModel): mb.b_2 {
        // The three repository reads happen right away, while the arguments are built, before
        // anything subscribes.
        val initialActions = lb.e_2.l(
            lb.e_2.h(RemindersLoaded(viewModel.reminderRepository.load())),
            lb.e_2.h(SettingsLoaded(viewModel.settingsRepository.load())),
            lb.e_2.h(ExamLoaded(viewModel.examRepository.current()))
        )
        val states = initialActions.v(viewModel.initialState, StateHandler(viewModel))
        val stateObserver = sb.e_2(ExamDateSelectedHandler(viewModel))
        states.r(stateObserver)
        // Unlike bindIntents, this returns the single state observer rather than a container.
        return stateObserver
    }

    override fun requestNotificationPermissionIfNeeded(viewModel: RalsaRoViewModel) {
        // The base call always runs; the launcher is only used when notification permission is
        // missing.
        super.requestNotificationPermissionIfNeeded(viewModel)
        if (!permissionUtil.hasNotificationPermission()) {
            val requestPermissionLauncher = view.requestPermissionLauncher
            requestPermissionLauncher.a(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
}
