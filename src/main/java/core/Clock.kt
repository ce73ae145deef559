/*
 * now reads the device clock's default-zone local date and time, with no offset.
 */
package core

import java.time.LocalDateTime

/** The device clock for the sync code. */
object Clock {
    @JvmStatic
    fun now(): LocalDateTime = LocalDateTime.now()
}
