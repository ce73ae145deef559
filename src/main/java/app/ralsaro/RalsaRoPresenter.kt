/*
 * Connects the reminder settings screen to a state loop. bindIntents turns adapter, toolbar,
 * picker and menu streams into actions, folds them into state with StateHandler, and renders view
 * states and handles effects on the main thread. It also routes navigation and action-button
 * clicks. bindState seeds state from the reminder, settings and exam repositories. Every observer
 * sends errors to RxJava's missing-error handler. The returned disposables belong to the caller.
 */
package app.ralsaro

import com.jakewharton.rxbinding4.view.clicks
import android.Manifest
import app.base.BasePresenter
import com.jakewharton.rxbinding4.appcompat.itemClicks
import com.jakewharton.rxbinding4.appcompat.navigationClicks
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver
import app.databinding.RalsaRoBinding
import app.ui2.MultiHandler
import app.ui.RalsaRoRenderer
import app.util.AlarmManagerWrapper
import app.util.DateDialog
import app.util.PermissionUtil
import app.util.TimePickerController
import app.util.ToastUtil
import com.cyriro.android.settings.ralsaro.RalsaRoFragment

class RalsaRoPresenter(
    val view: RalsaRoFragment,
    val navigator: RalsaRoNavigator,
    val timePickerController: TimePickerController,
    val datePickerDialogUtil: DateDialog,
    val permissionUtil: PermissionUtil,
    val snackbarUtil: ToastUtil,
    val alarmManagerWrapper: AlarmManagerWrapper
) : BasePresenter<RalsaRoEvent, RalsaRoAction, RalsaRoViewModel>() {

    /** The activity whose graph the screen's back navigates up in (MultiHandler kind 11). */
    override val activity get() = view.requireActivity()

    /** An observer that hands each value to [consumer]. */
    private fun <T : Any> observer(consumer: io.reactivex.rxjava3.functions.Consumer<in T>) =
        LambdaObserver<T>(consumer, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())

    override fun bindIntents(viewModel: RalsaRoViewModel): CompositeDisposable {
        val disposables = CompositeDisposable()
        val reminderChanges = view.adapter.onReminderToggled
        val daySelections = view.adapter.onDayOfWeekSelectionChanged
        val timeSetTapped = view.adapter.onSetTimeTapped
        val messageChanges = view.adapter.onMessageChanged
        val countdownChanges = view.adapter.onShowExamCountdownToggled
        val examDateSetTapped = view.adapter.onSetExamDateTapped
        // binding!! throws if the view has no binding, so this must run after the fragment's view
        // exists.
        val menuItemTapped = (view.binding!! as RalsaRoBinding).toolbar.itemClicks()
            .filter(MenuActionMapper.menuItemFilter)
            .map(MenuActionMapper.menuItemMapper)
        // Cancels from the time picker and the exam-date picker are mapped the same way.
        val dismissEvents = Observable.merge(timePickerController.onTimePickerCanceled, datePickerDialogUtil.onExamDatePickerCanceled)
            .map(MenuActionMapper.cancelMapper)
        // switchMap drops the inner stream of an earlier selection as soon as a newer one arrives.
        val timeChanges = timePickerController.onTimeSelected.switchMap(StateHandler(viewModel))
        val examDateChange = datePickerDialogUtil.onExamDateSelected.switchMap(StateHandler(viewModel))

        // In the save entry below, switchMap means a new menu tap abandons a save that is still
        // running.
        val intentObservables = listOf(
            reminderChanges,
            daySelections,
            Observable.merge(timeSetTapped, examDateSetTapped, dismissEvents).map(MenuActionMapper.tapMapper),
            timeChanges,
            messageChanges,
            countdownChanges,
            examDateChange,
            menuItemTapped.switchMap { viewModel.save() }
        )

        // Merge all intents, fold them into the state starting from the initial one and pass on only changed states
        val states = Observable.fromIterable(intentObservables)
            .flatMap(Functions.identity<Observable<out Any>>(), Int.MAX_VALUE)
            .scan(viewModel.initialState, StateHandler(viewModel))
        // Each use of StateHandler builds a separate instance, but every instance wraps the same
        // viewModel. The flatMap above uses Int.MAX_VALUE concurrency, so all eight intent streams
        // are subscribed at once.
        val stateObserver = observer(StateHandler(viewModel))
        // A NullPointerException is rethrown unchanged; any other throwable becomes one with the
        // message below as its cause.
        try {
            states.subscribe(stateObserver)
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            throw NullPointerException("Actually not, but can't throw other exceptions due to RS").apply { initCause(e) }
        }
        // Adding the observer lets one dispose() on the returned composite end the whole state
        // loop.
        disposables.add(stateObserver)

        val viewStates = viewModel.viewStates.observeOn(AndroidSchedulers.mainThread())
        val viewStateObserver = observer(RalsaRoRenderer(20, view))
        viewStates.subscribe(viewStateObserver)
        disposables.add(viewStateObserver)

        val effects = viewModel.effects.observeOn(AndroidSchedulers.mainThread())
        val effectObserver = observer(ReminderEffectConsumer(this))
        effects.subscribe(effectObserver)
        disposables.add(effectObserver)

        // Toolbar navigation clicks and back presses
        val navigationEvents = Observable.merge((view.binding!! as RalsaRoBinding).toolbar.navigationClicks(), view.backPresses)
            .filter { view.isReady }
            .observeOn(AndroidSchedulers.mainThread())
        val navigationObserver = observer(MultiHandler(11, this))
        navigationEvents.subscribe(navigationObserver)
        disposables.add(navigationObserver)

        val buttonClicks = (view.binding!! as RalsaRoBinding).actionButton.clicks().observeOn(AndroidSchedulers.mainThread())
        val buttonObserver = observer(ReminderPermissionConsumer(this))
        buttonClicks.subscribe(buttonObserver)
        disposables.add(buttonObserver)
        return disposables
    }

    /**
     * The three repository loads run while this method builds the Observable.just values, not at
     * subscription. The scan emits the initial state first and then one state per loaded result.
     */
    override fun bindState(viewModel: RalsaRoViewModel): Disposable {
        val initialActions = Observable.merge(
            Observable.just(RemindersLoaded(viewModel.reminderRepository.load())),
            Observable.just(SettingsLoaded(viewModel.settingsRepository.load())),
            Observable.just(ExamLoaded(viewModel.examRepository.current()))
        )
        val states = initialActions.scan(viewModel.initialState, StateHandler(viewModel))
        val stateObserver = observer(StateHandler(viewModel))
        states.subscribe(stateObserver)
        // The observer is returned directly as the only handle for ending this subscription.
        return stateObserver
    }

    override fun requestNotificationPermissionIfNeeded(viewModel: RalsaRoViewModel) {
        super.requestNotificationPermissionIfNeeded(viewModel)
        // The parent's request runs first. POST_NOTIFICATIONS is then requested through the
        // fragment's launcher only when it is not already granted.
        if (!permissionUtil.hasNotificationPermission()) {
            val requestPermissionLauncher = view.requestPermissionLauncher
            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
}
