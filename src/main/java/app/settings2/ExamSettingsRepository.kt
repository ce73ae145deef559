/*
 * Exposes what the exam settings screen needs from AccountRepository: streams of the user's exam
 * data and of the catalogue's exams, and the selected exam's entry through SelectedExamStore.
 * On-device progress goes through ProgressStore, whose calls run on the io scheduler.
 */
package app.settings2

import app.account.AccountRepository
import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.common.ExamMetadata
import com.cyriro.android.api.common.UserExamMetadata
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Action

/** The exam settings screen's view of the account: the selected exam, its user data and its progress. */
class ExamSettingsRepository(val account: AccountRepository, ioScheduler: Scheduler) {

    /**
     * This is the account's own CompositeDisposable, so clearing it also disposes what the account
     * added.
     */
    val disposables: CompositeDisposable get() = account.disposables

    /** The user's data for the selected exam, each time it changes (the exam date among it). */
    val userExamMetadata: Observable<UserExamMetadata> get() = account.userMetaState

    /** The exams the catalogue offers, each time it loads. */
    val examUpdates: Observable<List<ExamData>> get() = account.bundleState.map { bundle -> bundle.exams.map { it.exam } }

    val examStore = SelectedExamStore(account)

    val localStore = ProgressStore(account, ioScheduler)

    /** Saves [date] as the user's exam date for the selected exam. */
    fun setExamDate(date: java.time.LocalDateTime): Single<*> = account.updateExamDate(date)
}

/** The selected exam's catalogue entry. */
class SelectedExamStore(private val account: AccountRepository) {
    /**
     * Read on every call and never cached; null when no exam is selected, which the view model
     * replaces with NO_EXAM.
     */
    fun value(): ExamMetadata? = account.getExamMetadata()
}

/** The exam id of a composite key. */
val CompositeKey.id: String get() = examId

/**
 * The progress kept on this device: the recorded quizzes and the quiz in progress. [execute] runs
 * a call off the main thread.
 */
class ProgressStore(val account: AccountRepository, private val ioScheduler: Scheduler) {

    /**
     * fromAction runs the call only on subscription, once per subscriber, on ioScheduler; with no
     * subscriber nothing happens.
     */
    fun execute(call: Action): Completable = Completable.fromAction(call).subscribeOn(ioScheduler)

    /** Forgets the recorded quizzes of the exam with [examId] (ids compare without case). */
    fun deleteQuizzes(examId: String) {
        // Matches without case, so ABC also removes the quizzes of abc; the other exams' quizzes
        // are written back in their order.
        account.updateQuizzes(account.quizzes.filterNot { it.examId.equals(examId, ignoreCase = true) })
    }
}
