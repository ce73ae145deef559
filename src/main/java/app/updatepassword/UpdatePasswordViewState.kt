/*
 * Flags and alert text that the handler applies to the update-password screen.
 */
package app.updatepassword

data class UpdatePasswordViewState(
    val saveButtonIsEnabled: Boolean,
    val userInteractionIsEnabled: Boolean,
    val alertBoxIsVisible: Boolean,
    val alertBoxText: String,
    val showCurrentPasswordError: Boolean,
    val showNewPasswordError: Boolean
)
