/*
 * Declares the event, handler and loading-state types form screens share, with the binding a form
 * exposes.
 */
package form

import androidx.viewbinding.ViewBinding

/** An event of a form screen. */
interface FormEvent

/**
 * Receives each event of a form screen.
 */
fun interface FormEventHandler {
    fun handle(event: FormEvent)
}

/** Whether a form's request is running. */
data class LoadingState(val isLoading: Boolean)

/** A form screen; its binding is a databinding.FormBinding while its view exists. */
interface FormFragment {
    val viewBinding: ViewBinding?
}
