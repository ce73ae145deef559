package planevents

/** A subscribe result that has been handled. */
object SubscribeHandled
