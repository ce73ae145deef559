/*
 * Connects the reminders screen's streams to RalsaRoViewModel: StateHandler supplies the fold, the
 * store and a pass-through mapping, and the extension properties rename the adapter's card
 * streams.
 */
package app.ralsaro

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

/** Where the study reminders screen leads: back (the activity, which the effects cast to LaunchActivity). */
interface RalsaRoNavigator

/**
 * Folds the screen's input into [viewModel]'s current state and stores each folded state; a picked
 * time or date goes on into the fold as it is.
 */
class StateHandler(private val viewModel: RalsaRoViewModel) :
    BiFunction<RalsaRoState, Any, RalsaRoState>, Consumer<RalsaRoState>, Function<Any, Observable<Any>> {

    /**
     * The state argument is ignored: input folds into viewModel.state, so the result follows
     * whatever was last stored there.
     */
    override fun apply(state: RalsaRoState, input: Any): RalsaRoState = viewModel.reduce(viewModel.state, input)

    override fun accept(state: RalsaRoState) {
        // Goes through the view model's subject, so viewStates emits the stored state.
        viewModel.state = state
    }

    /**
     * Wraps the input as a one-item stream, unchanged.
     */
    override fun apply(input: Any): Observable<Any> = Observable.just(input)
}

// The presenter's names for the card streams, in the order it reads them.
val StudyReminderAdapter.onReminderToggled: Observable<ReminderSwitchToggled> get() = reminderToggles
val StudyReminderAdapter.onDayOfWeekSelectionChanged: Observable<DayOfWeekToggled> get() = daySelections
val StudyReminderAdapter.onSetTimeTapped: Observable<SetTimeButtonTapped> get() = setTimeTaps
val StudyReminderAdapter.onMessageChanged: Observable<SetStudyReminderMessage> get() = messageChanges
val StudyReminderAdapter.onShowExamCountdownToggled: Observable<StudyReminderCountdownToggled> get() = countdownChanges
val StudyReminderAdapter.onSetExamDateTapped: Observable<SetExamDateTapped> get() = examDateTaps
