// Stand-in for Firebase Crashlytics (not served): only the members the app calls. Reports are
// kept in memory, unsent, until deleteUnsentReports().
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {

    private val unsent = mutableListOf<Throwable>()

    /**
     * The real Crashlytics has no such member; tests read recorded reports here.
     */
    val unsentReports: List<Throwable> get() = synchronized(unsent) { unsent.toList() }

    fun recordException(error: Throwable) {
        synchronized(unsent) { unsent += error }
    }

    fun deleteUnsentReports() {
        synchronized(unsent) { unsent.clear() }
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
