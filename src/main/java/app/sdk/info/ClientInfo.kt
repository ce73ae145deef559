/*
 * Holds a client source and SDK version, printed as "source Client/version".
 */
package app.sdk.info

class ClientInfo(val source: String, val sdkVersion: String) {
    override fun toString() = "$source Client/$sdkVersion"
}
