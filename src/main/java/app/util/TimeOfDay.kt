/*
 * Sorts a time into three parts of the day by its hour alone.
 */
package app.util

import java.time.LocalDateTime

/** The part of the day a time falls in: morning until noon, afternoon until 18:00, then evening. */
enum class TimeOfDay {
    MORNING,
    AFTERNOON,
    EVENING;

    companion object {
        /**
         * For example, 11:59 is MORNING, 12:00 is AFTERNOON and 18:00 is EVENING.
         */
        fun from(time: LocalDateTime): TimeOfDay = when (time.hour) {
            in 0..11 -> MORNING
            in 12..17 -> AFTERNOON
            else -> EVENING
        }
    }
}
