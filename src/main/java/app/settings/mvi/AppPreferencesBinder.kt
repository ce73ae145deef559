/*
 * Connects the preferences screen to its view model using RxJava. Checked changes from four radio
 * groups become enum values and then form events. These are merged and applied to the latest
 * ViewState, and each result is passed to viewModel.setState. In the other direction, the view
 * model's radio selections and outputs are observed on the main thread and handed to the fragment.
 * Toolbar clicks and back presses go to the navigator. Every subscription lands in one returned
 * CompositeDisposable.
 */
package app.settings.mvi

import com.cyriro.android.settings.apppreferences.AppPreferencesFragment
import preferences.DisplayPreference
import app.presenter.Presenter
import app.util.ToastUtil
import com.jakewharton.rxbinding4.appcompat.itemClicks
import com.jakewharton.rxbinding4.appcompat.navigationClicks
import com.jakewharton.rxbinding4.widget.checkedChanges
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import io.reactivex.rxjava3.internal.observers.LambdaObserver

final class AppPreferencesBinder(
    val view: AppPreferencesFragment,
    val navigator: AppPreferencesNavigator,
    val snackbarUtil: ToastUtil
) : Presenter<AppPreferencesViewModel>() {

    override fun bind(viewModel: AppPreferencesViewModel): CompositeDisposable {
        val disposables = CompositeDisposable()
        val fragment = view
        // Throws NullPointerException when the fragment's binding is null, so bind may only run
        // while the fragment holds its view binding.
        val binding = fragment.binding!!

        // skipInitialValue drops the id that checkedChanges emits on subscribe, so only later
        // changes produce events; without it, every bind would push an event for the current
        // selection.
        val firstChangeSignal =
            binding.displayGroup.checkedChanges().skipInitialValue()
        val secondChangeSignal =
            binding.secondRadioGroup.checkedChanges().skipInitialValue()
        val thirdChangeSignal =
            binding.subjectOrderGroup.checkedChanges().skipInitialValue()
        val fourthChangeSignal =
            binding.submitGroup.checkedChanges().skipInitialValue()

        // Each mapper throws IllegalArgumentException for an unknown id, including -1, which a
        // RadioGroup reports when nothing is checked; the throw arrives as onError and ends the
        // merged stream.
        val displayPreferenceChoices = firstChangeSignal.map(
            AppPreferencesMapper.MAP_RADIO_TO_DISPLAY_PREFERENCE
        )
        val showAnswersModeChoices = secondChangeSignal.map(
            AppPreferencesMapper.RADIO_TO_SHOW_ANSWERS_MODE
        )
        val subjectOrderChoices = thirdChangeSignal.map(
            AppPreferencesMapper.MAP_RADIO_TO_SUBJECT_ORDER
        )
        val submitAnswersModeChoices = fourthChangeSignal.map(
            AppPreferencesMapper.MAP_RADIO_TO_SUBMIT_ANSWERS_MODE
        )

        // Applies a chosen display preference right away
        val displayPreferenceEvents = displayPreferenceChoices.doOnNext(
            { displayPreference: DisplayPreference ->
                viewModel.deviceThemeUtil.displayPreference = displayPreference
            }
        ).map(AppPreferencesMapper.TO_SET_DISPLAY_PREFERENCE)

        // withLatestFrom pairs each event with the newest state and drops events that arrive
        // before states has emitted. A dropped display event has still changed the theme, because
        // doOnNext runs first. Example: with subjectOrder ALPHABETICAL, picking the
        // highest-to-lowest button yields SetSubjectOrder(HIGHEST_TO_LOWEST_SCORE) and a copy
        // differing only in subjectOrder, with the initial fields untouched.
        val editedStates = Observable.merge<FormEvent>(
            showAnswersModeChoices.map(AppPreferencesMapper.TO_SET_SHOW_ANSWERS_MODE),
            submitAnswersModeChoices.map(AppPreferencesMapper.TO_SET_SUBMIT_ANSWERS_MODE),
            subjectOrderChoices.map(AppPreferencesMapper.TO_SET_SUBJECT_ORDER),
            displayPreferenceEvents
        ).withLatestFrom(viewModel.states) { event: FormEvent, state: ViewState ->
            when (event) {
                is SetShowAnswersMode -> state.copy(showAnswersMode = event.mode)
                is SetSubmitAnswersMode -> state.copy(submitAnswersMode = event.mode)
                is SetSubjectOrder -> state.copy(subjectOrder = event.subjectOrder)
                is SetDisplayPreference -> state.copy(displayPreference = event.displayPreference)
                else -> state
            }
        }
        // ON_ERROR_MISSING passes any error, such as a mapper's IllegalArgumentException, to
        // RxJavaPlugins as OnErrorNotImplementedException.
        val stateObserver = LambdaObserver<ViewState>({ state: ViewState -> viewModel.setState(state) }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        editedStates.subscribe(stateObserver)
        disposables.add(stateObserver)

        // radioSelections is a Single built from the first state, so the radio checks render once
        // per bind and not on later edits.
        val selectionsObserver = ConsumerSingleObserver<RadioSelections>({ selections: RadioSelections -> fragment.render(selections) }, Functions.ON_ERROR_MISSING)
        viewModel.radioSelections
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(selectionsObserver)
        disposables.add(selectionsObserver)

        val outputObserver = LambdaObserver<AppPreferencesResult>({ result: AppPreferencesResult -> fragment.handleResult(result) }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        viewModel.outputs
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(outputObserver)
        disposables.add(outputObserver)

        // Toolbar's navigation button and back presses
        val navigationObserver = LambdaObserver<Any>({ _: Any -> navigator.navigateBack() }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        Observable
            .merge(binding.toolbar.navigationClicks(), fragment.backPresses)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(navigationObserver)
        disposables.add(navigationObserver)

        // Toolbar's settings menu item
        val menuItemObserver = LambdaObserver<Unit>({ _: Unit -> navigator.openSettings() }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        binding.toolbar.itemClicks()
            .filter(AppPreferencesMapper.IS_SETTINGS_MENU_ITEM)
            .map(AppPreferencesMapper.MAP_MENU_ITEM_TO_UNIT)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(menuItemObserver)
        disposables.add(menuItemObserver)

        // The caller owns these five subscriptions; disposing the composite cancels all of them.
        return disposables
    }

}
