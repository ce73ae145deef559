package app.analytics2

/** The base of the analytics events the SDK sends. */
open class BaseEvent
