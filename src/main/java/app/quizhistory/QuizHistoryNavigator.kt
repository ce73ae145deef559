/*
 * Declares the stats tab's exits and its two message kinds: actions are the exam-date dialog's
 * button taps, and events are one-time outcomes the navigator handles. ViewStateRelay keeps only
 * the newest state in a BehaviorSubject and gives it to every subscriber as it subscribes, so a
 * view that resubscribes redraws at once.
 */
package app.quizhistory

import com.cyriro.android.api.SelectedExamData.ExamData
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.time.LocalDateTime

/** Where the stats tab leads: its events, the state as of the action button's tap, a tapped quiz. */
interface QuizHistoryNavigator {
    fun handle(event: QuizHistoryEvent)

    fun handle(state: QuizHistoryViewState)

    fun openQuiz(row: QuizHistoryQuizRow)
}

/** The buttons of the stats tab's exam-date dialog. */
sealed class QuizHistoryAction {
    object PickExamDateClicked : QuizHistoryAction()
    object RemoveExamDateClicked : QuizHistoryAction()
    object CancelExamDateClicked : QuizHistoryAction()
}

sealed class QuizHistoryEvent {
    /** Open the exam-date picker on [examDate] (null: none set yet). */
    data class OpenExamDatePicker(val examDate: LocalDateTime?) : QuizHistoryEvent()

    object ExamDateRemoved : QuizHistoryEvent()

    object ExamDateSaveFailed : QuizHistoryEvent()

    data class ExamChanged(val examData: ExamData) : QuizHistoryEvent()
}

/** The latest view state, replayed to each new subscriber; [accept] sets it. */
class ViewStateRelay<T : Any> : Observable<T>() {
    private val subject = BehaviorSubject.create<T>()

    fun accept(value: T) = subject.onNext(value)

    /**
     * Each subscriber goes straight to the subject, so all subscribers share the one latest value.
     */
    override fun subscribeActual(observer: Observer<in T>) = subject.subscribe(observer)
}
