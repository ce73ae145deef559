/*
 * Carries the values a settings request is built from. The install id comes through a provider, so
 * it is obtained when currentIds is called rather than fixed here.
 */
package L7

/** What the crash reporter's settings request says about the app, the device and the install. */
class SettingsRequestParams(
    val googleAppId: String?,
    val deviceModel: String?,
    val osBuildVersion: String?,
    val osDisplayVersion: String?,
    val installIdProvider: InstallIdProvider,
    val instance: String?,
    val displayVersion: String?,
    val buildVersion: String?,
    val source: Int,
)

/** Gives the install's current ids. */
fun interface InstallIdProvider {
    fun currentIds(): InstallIds
}

/** The ids of one install of the app. */
class InstallIds(val id: String?)
