/*
 * One mutable, process-wide slot for the client, null until it is set, plus the identify, track
 * and reset contract that clients follow.
 */
package app.tracking

/** The analytics client events go to, once one is set up. */
object AnalyticsClientHolder {
    @JvmStatic
    var client: AnalyticsClient? = null
}

interface AnalyticsClient {
    fun identify(userId: String, traits: Map<String, String?>)

    fun track(event: String, properties: Map<String, Any?>)

    fun reset()
}
