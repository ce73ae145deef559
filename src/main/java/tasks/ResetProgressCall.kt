/*
 * Packages a progress reset as an RxJava Action, so the caller chooses when and where it runs; run
 * deletes the exam's stored quizzes.
 */
package tasks

import app.settings2.ProgressStore
import io.reactivex.rxjava3.functions.Action

/** Resets the progress kept on this device for the exam [examId] (named [examName]). */
class ResetProgressCall(
    val examId: String,
    val examName: String?,
    private val store: ProgressStore,
    private val kind: Int,
) : Action {
    override fun run() {
        store.deleteQuizzes(examId)
    }
}
