/*
 * Read-only, non-null facts about the device for an SDK: model, manufacturer, SDK level and
 * language tag.
 */
package app.sdk.info

/** What an SDK reports about the device it runs on. */
interface DeviceInfoProvider {
    val model: String
    val manufacturer: String
    val sdkVersion: Int
    val languageTag: String
}
