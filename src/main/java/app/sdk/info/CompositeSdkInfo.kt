/*
 * Combines device and app providers by delegation and also exposes the client's SDK version.
 */
package app.sdk.info

class CompositeSdkInfo(val deviceInfo: DeviceInfoProvider, val appInfo: AppInfoProvider, val clientInfo: ClientInfo,) : DeviceInfoProvider by deviceInfo, AppInfoProvider by appInfo {
    val version = clientInfo.sdkVersion
}
