/*
 * Forwards one subject row's checkbox changes to the picker as (subject, checked) pairs.
 */
package ba

import android.widget.CompoundButton
import com.cyriro.android.api.common.Subject
import com.cyriro.android.widget.selectsubjects.SelectSubjectsWidget

/** Posts each check or uncheck of [subject]'s row to the picker's subject selection stream. */
class SubjectCheckedChangeListener(
    private val widget: SelectSubjectsWidget,
    private val subject: Subject,
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // CompoundButton also calls this when code changes the checked state, so rendering a row
        // with the listener attached posts too.
        widget.subjectSelection.onNext(subject to isChecked)
    }
}
