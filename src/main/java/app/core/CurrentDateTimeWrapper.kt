/*
 * Supplies the current date and time; every method derives from now(), so a test that overrides
 * now() moves all of them.
 */
package app.core

import java.time.LocalDate
import java.time.LocalDateTime

/** The device clock, behind a class so that tests can move it. */
open class CurrentDateTimeWrapper {
    open fun now(): LocalDateTime = LocalDateTime.now()

    fun currentDate(): LocalDate = now().toLocalDate()

    fun today(): LocalDate = currentDate()

    fun getCurrentLocalDateTime(): LocalDateTime = now()
}
