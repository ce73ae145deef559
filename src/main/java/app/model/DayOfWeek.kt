package app.model

/** The reminder days: the JDK's week, Monday (ordinal 0) to Sunday (ordinal 6). */
typealias DayOfWeek = java.time.DayOfWeek
