/*
 * Stores the chosen display mode and maps it onto AppCompat's default night mode, which recreates
 * started activities when the mode changes.
 */
package util

import androidx.appcompat.app.AppCompatDelegate
import app.account.AppPreferences
import preferences.DisplayPreference

/** The app's theme: setting it stores it and applies it at once. */
class DeviceThemeUtil(private val appPreferences: AppPreferences) {

    var displayPreference: DisplayPreference
        get() = appPreferences.displayPreference()
        set(value) {
            // Saved first, so the getter already returns the new mode when apply runs.
            appPreferences.setDisplayPreference(value)
            apply(value)
        }

    /**
     * Defaults to the stored preference, so a bare apply() reapplies what was saved.
     */
    fun apply(preference: DisplayPreference = displayPreference) =
        AppCompatDelegate.setDefaultNightMode(
            when (preference) {
                DisplayPreference.AUTO -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                DisplayPreference.DARK_MODE -> AppCompatDelegate.MODE_NIGHT_YES
                DisplayPreference.LIGHT_MODE -> AppCompatDelegate.MODE_NIGHT_NO
            }
        )
}
