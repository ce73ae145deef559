/*
 * The two exits of the App Preferences screen; neither takes arguments or returns a result.
 */
package app.settings.mvi

/** Where the App Preferences screen leads: back, or to the device's settings for the app. */
interface AppPreferencesNavigator {
    fun navigateBack()

    fun openSettings()
}
