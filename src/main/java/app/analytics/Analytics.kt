/*
 * Sends named events with property maps to the shared analytics client, stamping each one with the
 * last identified user id. Errors go to the log and to the crash reporter. identify must run first
 * for events to carry an id; until then the id is null. When the holder has no client, tracking
 * and identifying send nothing. Several methods only forward to track, identify or logMockExam.
 */
package app.analytics

import android.util.Log
import app.account.AccountRepository
import app.tracking.AnalyticsClientHolder
import com.cyriro.android.api.common.ParseUser
import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Events to the analytics client and errors to the crash reporter. */
class Analytics {

    class Profile {
        var userId: String? = null
    }

    /**
     * Holds the id set by identify, which every track call reads.
     */
    val profile = Profile()

    /** The account whose selected exam and user go with tracked events; set where this is built. */
    lateinit var client: AccountRepository

    /** Screen views, tracked as events named by the screen. */
    inner class ScreenTracker {
        /**
         * Sends the same event as the outer trackScreen.
         */
        fun trackScreen(name: String) = track("Screen Viewed", mapOf("screen" to name))
    }

    val screenTracker = ScreenTracker()

    fun logMockExam(event: MockExamEvent) = track(event.name, event.properties)

    fun log(event: MockExamEvent) = logMockExam(event)

    fun identify(user: ParseUser) {
        profile.userId = user.userId
        // The id is stored above even when no client is set, so later events still carry it.
        AnalyticsClientHolder.client?.identify(user.userId,
            mapOf("email" to user.email, "firstName" to user.firstName, "lastName" to user.lastName))
    }

    fun identifyUser(user: ParseUser) = identify(user)

    fun track(event: String, properties: Map<String, Any?> = emptyMap()) {
        // Adding the pair to the map puts userId in, replacing any userId key the caller passed.
        AnalyticsClientHolder.client?.track(event, properties + ("userId" to profile.userId))
    }

    fun trackScreen(screen: String) = track("Screen Viewed", mapOf("screen" to screen))

    fun trackEvent(event: String) = track(event)

    fun trackQuizRecorded(mode: String, success: Boolean, questionCount: Int, answeredCount: Int) =
        track("Quiz Recorded", mapOf("mode" to mode, "success" to success,
            "questionCount" to questionCount, "answeredCount" to answeredCount))

    fun logError(message: String, detail: String?, error: Throwable?) {
        // A null detail is logged as an empty string after the message.
        Log.e(TAG, "$message ${detail ?: ""}", error)
        // Only throwables reach the crash reporter; a message without one is only logged.
        if (error != null) FirebaseCrashlytics.getInstance().recordException(error)
    }

    fun logError(message: String, error: Throwable?) = logError(message, null, error)

    /**
     * Records the failure twice: as a tracked event with its counts, and as a logged error. The
     * detail and the throwable go only to the log and the crash reporter.
     */
    fun logFailure(message: String, questionCount: Int, answeredCount: Int, detail: String?, error: Throwable?) {
        track("Failure", mapOf("message" to message, "questionCount" to questionCount, "answeredCount" to answeredCount))
        logError(message, detail, error)
    }

    private companion object {
        const val TAG = "Analytics"
    }
}
