/*
 * Opens the app's AppPreferences file and the package's default preferences file. The default file
 * is named packageName plus "_preferences", the file PreferenceManager uses for default
 * preferences.
 */
package app.account

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's preferences, and (prefs) the default preferences file where older versions kept the
 * signed-in user.
 */
class AppPreferences2(context: Context) {
    val preferences: SharedPreferences = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE)
    val prefs: SharedPreferences = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
}
