/*
 * Shows short messages as a Snackbar anchored to the activity's content view.
 */
package app.util

import android.app.Activity
import com.google.android.material.snackbar.Snackbar

/** Shows a short message at the bottom of the activity's content. */
class ToastUtil(private val activity: Activity) {

    fun show(message: String) {
        // android.R.id.content holds the activity's layout, so the Snackbar finds its parent from
        // there.
        Snackbar.make(activity.findViewById<android.view.View>(android.R.id.content)!!, message, Snackbar.LENGTH_SHORT).show()
    }
}
