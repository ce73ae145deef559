/*
 * Defines what a subject filter sheet sends its controller (apply a set of subjects, cancel, or
 * idle) and what that controller exposes.
 */
package filters

import android.view.View
import com.cyriro.android.api.common.Subject

/** What the subject filter sheet's controller acts on. */
interface FilterAction

/** Apply the chosen subjects. */
data class ApplyFilters(val selectedSubjects: Set<Subject>) : FilterAction

/**
 * The actions that carry no data.
 */
enum class FilterCommands : FilterAction { CANCEL, IDLE }

/** The filter sheet's controller: [listener] is the sheet, [messageHost] the view messages show on. */
interface FilterController {
    val listener: Any
    val messageHost: View
}
