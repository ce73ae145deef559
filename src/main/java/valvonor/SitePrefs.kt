/*
 * Preferences store whose file name is built lazily from the app package name and siteId, then
 * computed only once.
 */
package valvonor

import android.content.Context
import app.sdk.info.PreferencesStore

class SitePrefs(context: Context, val siteId: String) : PreferencesStore(context) {
    private val prefsNameValue = lazy(TaskLambda(context, 0, this))

    override val prefsName: String
        get() = prefsNameValue.value as String
}
