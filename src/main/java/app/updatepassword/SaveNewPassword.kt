/*
 * Sends the new password to the datastore and discards the server's reply, so the result only
 * completes or fails.
 */
package app.updatepassword

import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.functions.Function

/**
 * Saves [newPassword] for the signed-in user once the current password has been verified. It
 * completes empty when the server has taken the new password, so the screen's state settles on
 * [UpdatePasswordState.IDLE]; a failure goes on to [SaveFailureHandler]. The [kind] is the one its
 * caller passes (0, the save).
 */
class SaveNewPassword(
    private val viewModel: UpdatePasswordViewModel,
    private val kind: Int,
    private val newPassword: String
) : Function<Any, Maybe<UpdatePasswordState>> {

    /**
     * The verified value is ignored; every call starts a new changePassword request with the
     * password fixed at construction.
     */
    override fun apply(verified: Any): Maybe<UpdatePasswordState> =
        viewModel.datastore.changePassword(newPassword).ignoreElement().toMaybe()
}
