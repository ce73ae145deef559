/*
 * Handles an error from recording a quiz. It reports a not-recorded event to analytics, logs the
 * failure with the mode's display name, the answer count, the attempt number and the error, and
 * then calls `onFailure` with the error. Analytics counts the answers in the sent request, while
 * the log counts the `answers` list passed in.
 */
package app.results

import app.account.UserDatastore
import app.account.submissionLogger
import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.request.RecordQuizRequest
import io.reactivex.rxjava3.functions.Consumer
import quiz.QuizMode

/**
 * A failed quiz submission: logged and tracked as not recorded, then handed to [onFailure] (the
 * retry dialog). [request] is the body that was sent.
 */
class QuizSubmissionFailureHandler(
    private val datastore: UserDatastore,
    private val mode: QuizMode,
    private val request: RecordQuizRequest,
    private val attempt: Int,
    private val answers: List<Answer>,
    private val onFailure: (Any?) -> Any?
) : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        datastore.analytics.trackQuizRecorded(mode.label(), false, request.answers.size, attempt)
        datastore.submissionLogger.logSubmissionFailure(
            mode.displayName() + " submission failed.",
            answers.size,
            attempt,
            error.message,
            error
        )
        onFailure(error)
    }
}
