/*
 * Event with the user's exam date, null when the metadata holds none.
 */
package app.galvevan

import java.time.LocalDateTime

data class SetExamDate(val examDate: LocalDateTime?) : GalveVanEvent()
