/*
 * Holds a swappable weak reference to the host activity. QuizSubmitRetry reads it when a
 * submission fails, so a later set changes where the dialog appears.
 */
package app.quiz

import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference

/**
 * The activity that a failed quiz submission shows its retry dialog in. It is held weakly, so a
 * finished activity is not kept alive; with no activity the dialog is not shown.
 */
class QuizSubmissionDialogUtil(activity: FragmentActivity? = null) {

    private var activityRef = WeakReference(activity)

    var activity: FragmentActivity?
        get() = activityRef.get()
        set(value) { activityRef = WeakReference(value) }
}
