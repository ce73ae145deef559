/*
 * Groups the formatters used by the settings tab's exam card and plan card, both built on the same
 * Resources. The date format follows the device's locale in medium style. `joinExamNames` joins
 * names with ", " and appends the suffix, so an empty list yields only the suffix.
 */
package app.resources

import android.content.res.Resources
import com.cyriro.android.api.common.ExamMetadata
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/** The settings tab's wordings: the exam card's and the plan card's texts read from [resources]. */
class SettingsTabStrings(val resources: Resources) {

    val examCardFormatter = SettingsTextFormatter(resources)

    val studyPlanFormatter = SettingsTextFormatter(resources)
}

/** Dates in the device's medium style (e.g. "Mar 5, 2027") and lists of exam names. */
class SettingsTextFormatter(val resources: Resources) {

    val scheduledExamDateFormat: DateTimeFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)

    /** The exams' names joined by commas, [suffix] after the last: "A, B." or "A (bundle)". */
    fun joinExamNames(exams: List<ExamMetadata>, suffix: String): CharSequence =
        exams.joinToString(", ") { it.name } + suffix
}
