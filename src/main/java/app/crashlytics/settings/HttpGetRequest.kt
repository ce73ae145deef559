/*
 * Holds the request headers in a HashMap that accepts null keys and values.
 */
package app.crashlytics.settings

/** The settings call's HTTP GET request: the headers sent with it. */
class HttpGetRequest {
    val headers: MutableMap<String?, String?> = HashMap()
}
