/*
 * Subclasses name a private SharedPreferences file. Each access opens it through the application
 * context, and removals are written asynchronously through apply().
 */
package app.sdk.info

import android.content.Context
import android.content.SharedPreferences

abstract class PreferencesStore(val context: Context) {
    abstract val prefsName: String

    val prefs: SharedPreferences
        get() = context.applicationContext
            .getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    open fun clear(key: String) {
        prefs.edit().remove(key).apply()
    }

    open fun clearAll() {
        prefs.edit().clear().apply()
    }
}
