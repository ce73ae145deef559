/*
 * Handles the buttons of WeakestSubjectRalroTecFragment by id. Id 0 cancels the dialog and id 2
 * only dismisses it. Id 1, and every other id including the 3 the fragment uses, first reports
 * WEAKEST_SUBJECT_QUIZ_SETUP to onSecondaryAction when it is set, then dismisses.
 */
package app.quiz.setup

import android.view.View

import tracking.ChoosePlanSource

class DialogClickListener(
    private val target: WeakestSubjectRalroTecFragment,
    private val id: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when(id) {
            0 -> (target as WeakestSubjectRalroTecFragment).dialog?.cancel()
            1 -> { if (target.onSecondaryAction != null) target.onSecondaryAction?.invoke(ChoosePlanSource.WEAKEST_SUBJECT_QUIZ_SETUP); (target as WeakestSubjectRalroTecFragment).dismiss(); }
            2 -> (target as WeakestSubjectRalroTecFragment).dismiss()
            else -> { if (target.onSecondaryAction != null) target.onSecondaryAction?.invoke(ChoosePlanSource.WEAKEST_SUBJECT_QUIZ_SETUP); (target as WeakestSubjectRalroTecFragment).dismiss(); }
        }
    }
}
