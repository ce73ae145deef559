/*
 * Bundles a current-time wrapper, resources and a formatter printing the full month name, day and
 * four-digit year.
 */
package app.settings2

import android.content.res.Resources
import java.time.format.DateTimeFormatter
import app.util.CurrentDateTimeWrapper

internal class ExamDateFormatter(
    val currentDateTimeWrapper: CurrentDateTimeWrapper,
    val resources: Resources
) {

    val dateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("MMMM d, yyyy")

}
