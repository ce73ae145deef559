/*
 * Publishes each update-check result to observers and, for a minor update, loads the newer exam
 * version in the background.
 */
package util

import app.account.MinorUpdateAction
import data.Datastore
import data.requestHandler
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Receives the result of the exam-content update check. A minor or patch update is applied at
 * once: its version becomes the selected exam. A major update is kept for the screens to offer.
 */
class UpdateCheckUtil(val datastore: Datastore, val scheduler: Scheduler) {

    /**
     * A BehaviorSubject, so a screen that subscribes after the check still gets the last result.
     */
    private val results = BehaviorSubject.create<Any>()

    /** The latest check's result: MajorUpdateAction, MinorUpdateAction, NoExamUpdate or AppUpdateRequired. */
    val updates: Observable<Any> get() = results

    fun onUpdateChecked(update: Any) {
        // Published before the load starts, so observers see a minor update even if the load
        // fails.
        results.onNext(update)
        if (update is MinorUpdateAction) {
            // With no exam selected there is nothing to replace, so the load is skipped.
            val current = datastore.selectedExamData.current() ?: return
            // The access of the selected exam stays with its newer version.
            val newer = update.metadata.exam.copy(isUnlocked = current.isUnlocked)
            datastore.loadExam(newer)
                .subscribeOn(scheduler)
                .subscribe({}, datastore.requestHandler)
        }
    }
}
