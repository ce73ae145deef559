/*
 * Keeps the study reminders screen's state in a BehaviorSubject. Card events are translated into
 * actions and folded through RalsaRoState.reduce. Picker taps post effects and record which
 * reminder a picked time is for, and the picked value comes back as input. save compares the
 * edited reminders with the stored ones and calls the repository only when they differ.
 */
package app.ralsaro

import androidx.lifecycle.ViewModel
import app.datepicker.DatePickerParams
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime

/**
 * The study reminders screen's state: the cards' events, the picked time and date and the loads
 * fold into it through [reduce]; [save] stores and schedules the reminders when they changed.
 * Taps that open a picker, and the outcome of a save, go out on [effects].
 */
class RalsaRoViewModel(
    val reminderRepository: ReminderRepository,
    val settingsRepository: ReminderSettingsRepository,
    val examRepository: ReminderExamRepository,
    private val today: () -> LocalDate = LocalDate::now,
) : ViewModel() {

    /**
     * viewStates skips by identity with this instance, so the view gets nothing until the first
     * write, even if that write equals the default.
     */
    val initialState = RalsaRoState()

    private val states = BehaviorSubject.createDefault(initialState)
    /**
     * A publish subject, so effects posted while nothing subscribes are lost.
     */
    private val effectSubject = PublishSubject.create<ReminderEffect>()

    var state: RalsaRoState
        get() = states.value!!
        set(value) = states.onNext(value)

    /** The view's states from the first load on: a card's first bind fills its message field. */
    val viewStates: Observable<RalsaRoViewState> =
        states.skipWhile { it === initialState }.map { RalsaRoViewState.of(it) }.distinctUntilChanged()

    val effects: Observable<ReminderEffect> = effectSubject

    fun reduce(state: RalsaRoState, input: Any): RalsaRoState = when (input) {
        is RalsaRoAction -> state.reduce(input)
        is ReminderSwitchToggled -> state.reduce(SetReminderOn(input.kind, input.isChecked))
        is DayOfWeekToggled -> state.reduce(SetDayOfWeekSelection(input.kind, input.dayOfWeek, input.isChecked))
        is SetStudyReminderMessage -> state.reduce(SetMessage(input.kind, input.value))
        is StudyReminderCountdownToggled -> state.reduce(SetShowExamCountdown(input.kind, input.isChecked))
        is SetTimeButtonTapped -> {
            // Opens on the reminder's current time, 19:00 by default; timePickerFor names the
            // reminder that the returning LocalTime will change.
            effectSubject.onNext(ShowTimePickerDialog(state.reminder(input.kind).time))
            state.copy(timePickerFor = input.kind)
        }
        is SetExamDateTapped -> {
            // Falls back to today when no exam date is set.
            effectSubject.onNext(ShowDatePickerDialog(DatePickerParams(state.examDate?.toLocalDate() ?: today())))
            state
        }
        is LocalTime -> state.reduce(SetReminderTime(input))
        is LocalDateTime -> state.reduce(SetExamDate(input))
        else -> state
    }

    /** Folds [input] into the current state. */
    fun accept(input: Any) {
        state = reduce(state, input)
    }

    /**
     * Stores and schedules the reminders if they differ from the stored ones, then says "saved";
     * with nothing changed it says so and stores nothing.
     */
    fun save(): Observable<RalsaRoAction> {
        // One snapshot, so the comparison and the saved list agree.
        val current = state
        if (current.saved == current.reminders) {
            effectSubject.onNext(SaveOutcome.none)
            return Observable.empty()
        }
        // doOnSuccess posts SaveOutcome.saved before RemindersSaved goes downstream; a failed save
        // posts no outcome and ends in an error. saved only advances once the caller folds
        // RemindersSaved back in.
        return reminderRepository.saveReminders(current.currentReminders)
            .map<RalsaRoAction> { RemindersSaved(it) }
            .doOnSuccess { effectSubject.onNext(SaveOutcome.saved) }
            .toObservable()
    }
}
