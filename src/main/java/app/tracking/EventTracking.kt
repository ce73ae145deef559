/*
 * Passes each tracked event's type and properties to the analytics client held in
 * AnalyticsClientHolder, and drops the event while that client is null.
 */
package app.tracking

/** An event for the analytics client: its type and properties. */
class TrackedEvent {
    var eventType: String = ""
    var eventProperties: Map<String, Any?> = emptyMap()
}

/** Sends tracked events to the analytics client, once one is set up. */
object EventTracking {
    val tracker = Tracker()

    class Tracker {
        fun track(event: TrackedEvent) {
            AnalyticsClientHolder.client?.track(event.eventType, event.eventProperties)
        }
    }
}
