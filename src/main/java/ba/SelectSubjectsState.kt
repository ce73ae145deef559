package ba

import androidx.annotation.DrawableRes
import com.cyriro.android.api.common.Subject
import com.google.android.material.checkbox.MaterialCheckBox

/**
 * What the subject picker shows: every subject with the selected ones checked, the count texts,
 * the select-all box's [checkedState] (one of [MaterialCheckBox]'s STATE_ constants, so it can
 * show "some selected"), and the header arrow.
 */
data class SelectSubjectsState(
    val subjects: List<Subject>,
    val selectedSubjects: Set<Subject>,
    val enabled: Boolean,
    val selectedSubjectsCountText: CharSequence,
    val selectedSubjectsCount: CharSequence,
    val selectedSubjectsCountContentDescription: CharSequence,
    @MaterialCheckBox.CheckedState val checkedState: Int,
    @DrawableRes val arrowDrawable: Int,
    val displayArrow: Boolean,
    val displaySubjectList: Boolean,
)
