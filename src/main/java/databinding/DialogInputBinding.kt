/*
 * Holds the input dialog's views as a ViewBinding: the root, the submit button, alert box, input
 * field and the close, cancel and secondary buttons; getRoot returns the root it was built with.
 */
package databinding

import android.view.View
import androidx.viewbinding.ViewBinding
import com.cyriro.android.widget.PPAlertBox
import com.cyriro.android.widget.PPLoadingButton
import com.cyriro.android.widget.PPTextField

/** The input dialog's views. */
class DialogInputBinding(
    private val rootView: View,
    val submitButton: PPLoadingButton,
    val alertBox: PPAlertBox,
    val inputField: PPTextField,
    val closeButton: View,
    val cancelButton: View,
    val secondaryButton: View,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
