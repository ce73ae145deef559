/*
 * Builds the subject picker's state from the full subject list and the chosen set.
 * SubjectsViewStateFactory only holds a builder and the resources that builder uses.
 */
package presentation

import android.content.res.Resources
import ba.SelectSubjectsState
import com.cyriro.android.R
import com.cyriro.android.api.common.Subject
import com.google.android.material.checkbox.MaterialCheckBox

/** Builds the subject sheet's texts and its subject picker. */
class SubjectsViewStateFactory(val switchRow: SubjectItemsBuilder, val resources: Resources)

/** The subject picker's state: every subject, the chosen ones checked, and "n of m". */
class SubjectItemsBuilder(private val resources: Resources) {

    fun buildSubjectItems(
        subjects: List<Subject>,
        selectedSubjects: Set<Subject>,
        displayArrow: Boolean,
        displaySubjectList: Boolean,
        enabled: Boolean
    ): SelectSubjectsState {
        // Only chosen subjects that are also in the list are counted, so a chosen subject missing
        // from the list doesn't raise the count.
        val selected = subjects.count { it in selectedSubjects }
        // With 5 subjects: 0 chosen gives unchecked, 5 gives checked, and 2 gives indeterminate.
        // An empty list matches the 0 branch first, so it is unchecked.
        val checkedState = when (selected) {
            0 -> MaterialCheckBox.STATE_UNCHECKED
            subjects.size -> MaterialCheckBox.STATE_CHECKED
            else -> MaterialCheckBox.STATE_INDETERMINATE
        }
        return SelectSubjectsState(
            subjects,
            selectedSubjects,
            enabled,
            resources.getString(R.string.select_subjects_title),
            resources.getString(R.string.select_subjects_count, selected, subjects.size),
            resources.getString(R.string.select_subjects_count_description, selected, subjects.size),
            checkedState,
            0,
            displayArrow,
            displaySubjectList
        )
    }
}
