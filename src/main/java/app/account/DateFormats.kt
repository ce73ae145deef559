/*
 * The quoted Z is literal text, so values must already be UTC.
 */
package app.account

import java.time.format.DateTimeFormatter

object DateFormats {
    /** Parse's ISO form of a UTC date-time, such as 2024-01-31T09:30:00.000Z. */
    val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
}
