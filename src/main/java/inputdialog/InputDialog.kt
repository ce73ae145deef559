/*
 * Declares the input dialog's display state, its submit error, the view model's context and the
 * fragment base that exposes the dialog's binding.
 */
package inputdialog

import android.content.Context
import androidx.fragment.app.DialogFragment
import databinding.DialogInputBinding

/**
 * What the input dialog shows: whether submit is enabled and loading, the alert's [message] and
 * whether it shows as an error, and whether the dialog takes input at all ([interactive]).
 */
data class InputDialogState(
    val submitEnabled: Boolean,
    val loading: Boolean,
    val message: CharSequence,
    val showError: Boolean,
    val interactive: Boolean,
)

/** A failed submit, told to the user by [description]. */
data class InputDialogError(val description: String)

/** The input dialog's view model; its context gives the error wording. */
interface InputDialogViewModel {
    val context: Context
}

/** A dialog with one input field, an alert box and its buttons. */
abstract class InputDialogFragment : DialogFragment() {
    /**
     * Null while the dialog has no view, so whatever renders an InputDialogState must check it
     * first.
     */
    abstract val binding: DialogInputBinding?
}
