/*
 * Read-only facts about the host app for an SDK; `appVersion` may be null, the package name may
 * not.
 */
package app.sdk.info

/** What an SDK reports about the app it runs in. */
interface AppInfoProvider {
    val appVersion: String?
    val packageName: String
    val areNotificationsEnabled: Boolean
}
