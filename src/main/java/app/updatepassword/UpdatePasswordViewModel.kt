/*
 * Holds the update-password screen's State, derives an Action from each State and maps each State
 * to an UpdatePasswordViewState for rendering.
 */
package app.updatepassword

import android.content.res.Resources
import app.account.UserDatastore
import app.ui.base.FlowViewModel

class UpdatePasswordViewModel(
    val actions: UpdatePasswordFunctions,
    val datastore: UserDatastore,
    val resources: Resources
) : FlowViewModel<State, Action, UpdatePasswordViewState>() {

    init {

        // Construction throws IllegalStateException when the datastore has no user; otherwise the
        // flow starts with empty passwords and both request states NONE.
        emit(
            State(
                user = datastore.user
                    ?: throw IllegalStateException("User cannot be null."),
                currentPassword = "",
                newPassword = "",
                updatePasswordState = UpdatePasswordState.NONE,
                sendForgotPasswordEmailState = SendForgotPasswordEmailState.NONE
            )
        )
    }

    /**
     * Maps the State object to the action it triggers.
     */
    override fun mapInput(state: State): Action =
        when (state.updatePasswordState) {
            // A save in progress wins over any forgot-password email state.
            UpdatePasswordState.SAVING -> Action.SAVING
            else -> when (val emailState = state.sendForgotPasswordEmailState) {
                // An ErrorMessage email state becomes a ShowErrorAlert carrying its message; other
                // states map to IDLE.
                SendForgotPasswordEmailState.SENT -> Action.DONE
                is ErrorMessage -> ShowErrorAlert(emailState.message)
                else -> Action.IDLE
            }
        }

    /**
     * Maps the State object to outputs for the View.
     */
    override fun mapOutput(state: State): UpdatePasswordViewState {
        // Null unless the save state is ErrorState, which leaves the alert text empty and both
        // field errors false. Save is enabled only when both passwords contain non-whitespace
        // text, so "  " keeps it disabled.
        val errorState = state.updatePasswordState as? ErrorState
        return UpdatePasswordViewState(
            saveButtonIsEnabled = state.currentPassword.isNotBlank() && state.newPassword.isNotBlank(),
            userInteractionIsEnabled = state.updatePasswordState != UpdatePasswordState.SAVING,
            alertBoxIsVisible = state.updatePasswordState is ErrorState,
            alertBoxText = errorState?.message.orEmpty(),
            showCurrentPasswordError = errorState?.type == PasswordField.CURRENT_PASSWORD,
            showNewPasswordError = errorState?.type == PasswordField.NEW_PASSWORD
        )
    }
}
