/*
 * Writes the crash reporter's debug and warning lines to Android's log. Each line is written only
 * when Log.isLoggable allows that level for the tag.
 */
package A7

import android.util.Log

/** The crash reporter's log, written under [tag] at the levels Android's log lets through. */
class CrashlyticsLogger(private val tag: String) {

    fun isLoggable(level: Int): Boolean = Log.isLoggable(tag, level)

    fun debug(message: String) {
        if (isLoggable(Log.DEBUG)) Log.d(tag, message)
    }

    fun warn(message: String, error: Throwable?) {
        if (isLoggable(Log.WARN)) Log.w(tag, message, error)
    }

    companion object {
        val instance = CrashlyticsLogger("FirebaseCrashlytics")
    }
}
