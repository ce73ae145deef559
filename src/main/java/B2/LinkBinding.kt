/*
 * Binds an inflated subject row. bind looks up the check box inside the given view and wraps both
 * views.
 */
package B2

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.cyriro.android.R
import com.google.android.material.checkbox.MaterialCheckBox

/** A subject row of the subject picker: its root and its check box. */
class LinkBinding(
    val root: ConstraintLayout,
    val checkBox: MaterialCheckBox,
) {
    companion object {
        fun bind(view: View): LinkBinding {
            // A missing check box fails at once and names the resource. A root that is not a
            // ConstraintLayout fails on the cast below.
            val checkBox = ViewBindings.findChildViewById<MaterialCheckBox>(view, R.id.subject_check_box)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.subject_check_box))
            return LinkBinding(view as ConstraintLayout, checkBox)
        }
    }
}
