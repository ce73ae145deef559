package app.clicks

import android.view.View
import app.ralsaro.StudyReminderAdapter
import app.ralsaro.StudyReminderDateSelected

/** A click listener; [kind] selects whose: 2 is a study reminder card's exam-date button. */
class ReminderCallbackFactory(
    private val kind: Int,
    private val target: Any,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            2 -> (target as StudyReminderAdapter).dateEvents.onNext(StudyReminderDateSelected)
        }
    }
}
