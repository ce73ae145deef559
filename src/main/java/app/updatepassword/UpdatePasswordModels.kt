/*
 * Holds the update-password screen's state and the change messages the presenter's reducer
 * applies; each message replaces one State field through copy.
 */
package app.updatepassword

import com.cyriro.android.api.common.ParseUser

/** What the update-password screen does next. */
sealed class Action {
    /**
     * Of these, the presenter acts only on DONE, which closes the screen.
     */
    object SAVING : Action()
    object DONE : Action()
    object IDLE : Action()
}

/** The screen's state: the signed-in user, the two fields and the progress of each request. */
data class State(
    val user: ParseUser,
    val currentPassword: String,
    val newPassword: String,
    val updatePasswordState: UpdatePasswordState,
    val sendForgotPasswordEmailState: SendForgotPasswordEmailState
)

/** Progress of the password change. */
sealed class UpdatePasswordState {
    /**
     * The presenter opens a blocking dialog for SAVING, leaves dialogs alone for NONE and
     * dismisses them for anything else; it closes the screen on entering IDLE.
     */
    object NONE : UpdatePasswordState()
    object SAVING : UpdatePasswordState()
    object IDLE : UpdatePasswordState()
}

/** A failed check or request, shown at the field it concerns. */
data class ErrorState(val type: PasswordField, val message: String) : UpdatePasswordState()

/** Progress of the forgot-password e-mail. */
sealed class SendForgotPasswordEmailState {
    object NONE : SendForgotPasswordEmailState()
    object SENT : SendForgotPasswordEmailState()
}

/**
 * ErrorState names one of these fields; save failures always use CURRENT_PASSWORD.
 */
enum class PasswordField { CURRENT_PASSWORD, NEW_PASSWORD }

data class CurrentPasswordChanged(val password: String)

data class NewPasswordChanged(val password: String)

data class SendForgotPasswordEmailStateChanged(val state: SendForgotPasswordEmailState)

data class UpdatePasswordStateChanged(val state: UpdatePasswordState)
