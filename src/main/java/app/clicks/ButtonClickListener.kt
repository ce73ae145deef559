/*
 * One click listener for two buttons, chosen by kind.
 */
package app.clicks

import android.view.View
import app.ralsaro.StudyReminderAdapter
import app.ralsaro.SetExamDateTapped
import quavilix.SwitchExamFragment

/**
 * A click listener; [kind] selects whose: 2 is a study reminder card's exam-date button, 3 the
 * switch-exam sheet's close button.
 */
class ButtonClickListener(
    private val kind: Int,
    private val target: Any,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            // For kind 2 the target must be a StudyReminderAdapter or the cast throws; any kind
            // other than 2 or 3 does nothing.
            2 -> (target as StudyReminderAdapter).examDateTapEvents.onNext(SetExamDateTapped)
            // The switch-exam sheet's close button.
            3 -> (target as SwitchExamFragment).dismiss()
        }
    }
}
