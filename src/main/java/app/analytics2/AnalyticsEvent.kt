/*
 * Holds an event's type, which must be assigned before it is read, and four optional,
 * insertion-ordered maps of named values.
 */
package app.analytics2

import java.util.LinkedHashMap

open class AnalyticsEvent : BaseEvent() {
    lateinit var eventType: String

    var attributes: LinkedHashMap<String, Any>? = null
    var properties: LinkedHashMap<String, Any>? = null
    var userProperties: LinkedHashMap<String, Any>? = null

    var metrics: LinkedHashMap<String, Any>? = null
}
