/*
 * Supplies app metadata from the Android context and reads each value fresh on every access. A
 * failed package lookup makes the version null.
 */
package app.sdk.info

import android.content.Context
import notifications.NotificationAccess

class AndroidAppInfo(val context: Context) : AppInfoProvider {
    override val appVersion: String? get() = try { context.packageManager.getPackageInfo(context.packageName, 0).versionName } catch (e: Exception) { null }
    override val packageName: String get() = context.packageName
    override val areNotificationsEnabled: Boolean get() = NotificationAccess(context).manager.areNotificationsEnabled()
}
