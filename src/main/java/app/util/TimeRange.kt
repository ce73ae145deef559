/*
 * A closed range of calendar days, tested against date-times by their date alone.
 */
package app.util

import java.time.LocalDate
import java.time.LocalDateTime

/** The days from [start] to [end], both included. */
data class TimeRange(val start: LocalDate, val end: LocalDate) {

    /**
     * The time of day is dropped, so 23:59 on the end day is still inside.
     */
    operator fun contains(time: LocalDateTime): Boolean = time.toLocalDate() in start..end

    companion object {
        /** The week that ends on [time]'s day: that day and the six before it. */
        fun from(time: LocalDateTime): TimeRange = TimeRange(time.toLocalDate().minusDays(6), time.toLocalDate())
    }
}
