/*
 * Wraps a form's root view and its submit button as a ViewBinding whose getRoot returns that root.
 */
package databinding

import android.view.View
import androidx.viewbinding.ViewBinding
import com.cyriro.android.widget.PPLoadingButton

/** A form's views: its root and its submit button. */
class FormBinding(private val rootView: View, val submitButton: PPLoadingButton) : ViewBinding {
    override fun getRoot(): View = rootView
}
