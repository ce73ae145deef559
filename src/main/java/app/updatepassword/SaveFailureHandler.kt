/*
 * Maps a failed password check or save to an ErrorState at the current-password field, choosing
 * the message by HTTP status.
 */
package app.updatepassword

import com.cyriro.android.R
import io.reactivex.rxjava3.functions.Function
import retrofit2.HttpException

/**
 * Turns a failed check or save into the error shown at the current-password field: a refused
 * login (the server answers 4xx) means the current password is wrong; anything else is reported
 * as a save that did not go through. The [kind] is the one its caller passes (1, the failure).
 */
class SaveFailureHandler(
    private val viewModel: UpdatePasswordViewModel,
    private val kind: Int
) : Function<Throwable, UpdatePasswordState> {

    override fun apply(error: Throwable): UpdatePasswordState {
        // For example, 401 gives the wrong-password message; a 500, or a network error that is not
        // an HttpException, gives the failure message.
        val refused = error is HttpException && error.code() in 400..499
        val message = viewModel.resources.getString(
            if (refused) R.string.update_password_wrong_current else R.string.update_password_failed
        )
        return ErrorState(PasswordField.CURRENT_PASSWORD, message)
    }
}
