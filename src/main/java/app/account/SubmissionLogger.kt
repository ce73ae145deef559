/*
 * Forwards a failed submission's details to Analytics.logFailure unchanged.
 */
package app.account

import app.analytics.Analytics

/** Logs a quiz submission that failed, with its answer count and attempt, through analytics. */
class SubmissionLogger(private val analytics: Analytics) {

    fun logSubmissionFailure(message: String, answerCount: Int, attempt: Int, detail: String?, error: Throwable?) =
        analytics.logFailure(message, answerCount, attempt, detail, error)
}

/**
 * Each read builds a new logger. It holds only analytics, so nothing is lost between reads.
 */
val AccountRepository.submissionLogger: SubmissionLogger get() = SubmissionLogger(analytics)
