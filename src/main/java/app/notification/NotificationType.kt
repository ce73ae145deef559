package app.notification

/** The app's local notifications, each with its own id. */
enum class NotificationType(val id: Int) { QOTD(1), STUDY(2) }
