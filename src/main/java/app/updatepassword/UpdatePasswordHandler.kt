/*
 * Turns update-password stream values into UI work and into the save request. As a Consumer, type
 * 0 renders an UpdatePasswordViewState into the fragment's views, type 1 shows the forgot-password
 * confirmation, and any other type shows or dismisses a dialog for a DialogAction. As a Function,
 * it validates a State and returns an Observable of the resulting UpdatePasswordState. The object
 * in [result] must match the variant (fragment, ForgotPasswordPrompt, DialogActionHandler or view
 * model), or the casts throw.
 */
package app.updatepassword

import android.view.View
import app.account.UserDatastoreActions
import app.account.UserDatastoreMappers
import app.databinding.FragmentUpdatePasswordBinding
import app.databinding.currentPasswordField
import app.databinding.forgotPasswordButton
import app.databinding.newPasswordField
import app.dialogs.DialogAction
import app.dialogs.DialogActionHandler
import app.dialogs.DismissDialog
import app.dialogs.dismissDialog
import app.dialogs.NoDialogAction
import app.dialogs.ShowBlockingDialog
import app.dialogs.ShowMessageDialog
import com.cyriro.android.api.request.LoginWithPasswordRequest
import com.cyriro.android.base.SimpleDialogFragment
import com.cyriro.android.settings.updatepassword.UpdatePasswordFragment
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

// Behaviour depends on [type]; [result] holds the object each variant works on.
class UpdatePasswordHandler : Consumer<Any>, Function<Any, Any> {

    val type: Int
    val result: Any?

    constructor(type: Int, result: Any?) {
        this.type = type
        this.result = result
    }


    override fun accept(value: Any) {
        when (type) {
            0 -> {
                val viewState = value as UpdatePasswordViewState
                val fragment = result as UpdatePasswordFragment
                // Throws NullPointerException when the binding is null.
                val binding = fragment.binding!! as FragmentUpdatePasswordBinding
                val alertBox = binding.alertBox
                alertBox.setText(viewState.alertBoxText)
                // GONE rather than INVISIBLE, so a hidden alert takes no layout space.
                alertBox.visibility = if (viewState.alertBoxIsVisible) View.VISIBLE else View.GONE
                val currentPasswordField = binding.currentPasswordField
                currentPasswordField.setShowError(viewState.showCurrentPasswordError)
                val newPasswordField = binding.newPasswordField
                newPasswordField.setShowError(viewState.showNewPasswordError)
                val interactionEnabled = viewState.userInteractionIsEnabled
                fragment.isUserInteractionEnabled = interactionEnabled
                val toolbar = binding.toolbar
                // Dims the navigation icon to 102 of 255, about 40% opacity, while interaction is
                // off.
                toolbar.navigationIcon?.alpha = if (interactionEnabled) 255 else 102
                // Save stays disabled while interaction is off even when both passwords are
                // filled; this menu id is the one IS_SAVE_ITEM tests for.
                toolbar.menu.findItem(2131362573).isEnabled =
                    interactionEnabled && viewState.saveButtonIsEnabled
                currentPasswordField.isEnabled = interactionEnabled
                newPasswordField.isEnabled = interactionEnabled
                binding.forgotPasswordButton.isEnabled = interactionEnabled
            }
            1 -> {
                val text = value as String
                val prompt = result as ForgotPasswordPrompt
                // Inserts the received text into the formatted message.
                val message = prompt.resources.getString(2132018745, text)
                // The first button's id matches what the non-zero predicates in
                // UpdatePasswordFunctions test for, so a tap on it can pass those predicates.
                val buttons = arrayOf(
                    SimpleDialogFragment.ButtonConfig(2131362939, 2132018748, 2132083118, 2131099780, null),
                    SimpleDialogFragment.ButtonConfig(2131362938, 2132017269, 2132083119, 2131099782, null)
                )
                prompt.dialogPresenter.showDialog(2132018749, message, buttons, true)
            }
            else -> {
                val action = value as DialogAction
                // NoDialogAction, and any action none of the branches below match, leaves the
                // dialog as it is.
                if (action != NoDialogAction) {
                    val handler = result as DialogActionHandler
                    // The blocking dialog has no buttons, unlike the message dialog's single
                    // button.
                    if (action == ShowBlockingDialog) {
                        val message = handler.resources.getString(2132018754)
                        val buttons = emptyArray<SimpleDialogFragment.ButtonConfig>()
                        handler.dialogPresenter.showDialog(2132018755, message, buttons, false)
                    } else if (action == ShowMessageDialog) {
                        val message = handler.resources.getString(2132017211)
                        val buttons = arrayOf(
                            SimpleDialogFragment.ButtonConfig(2131362966, 2132018286, 2132083118, 2131099780, null)
                        )
                        handler.dialogPresenter.showDialog(2132017212, message, buttons, true)
                    } else if (action == DismissDialog) {
                        handler.dialogPresenter.dismissDialog()
                    }
                }
            }
        }
    }

    // Validates the entered passwords, then verifies the current one and saves the new one.
    override fun apply(value: Any): Any {
        // Ignores [type]; the result must be the view model. Checks run in order, so an empty
        // current password with a five-character new one returns only the current-password error.
        val state = value as State
        val currentPassword = state.currentPassword
        val viewModel = result as UpdatePasswordViewModel
        return if (currentPassword.length == 0) {
            val message = viewModel.resources.getString(2132018742)
            Observable.just(ErrorState(PasswordField.CURRENT_PASSWORD, message))
        } else {
            val newPassword = state.newPassword
            // Length counts characters as given: "abc12" (5) fails and "abc123" (6) passes.
            if (newPassword.length < 6) {
                val message = viewModel.resources.getString(2132018751)
                Observable.just(ErrorState(PasswordField.NEW_PASSWORD, message))
            } else {
                val datastore = viewModel.datastore
                val email = state.user.email
                val api = datastore.api
                // Verifies the current password by logging in with the user's email and that
                // password before anything is saved.
                val request = LoginWithPasswordRequest(email, currentPassword)
                val login = api.service.loginWithPassword(request)
                // On a successful login the datastore side effect runs before mapping, and the
                // whole chain subscribes on the datastore's scheduler.
                val verifiedLogin = login.doOnSuccess(UserDatastoreActions(datastore, 4)).map(UserDatastoreMappers.LOGIN_RESULT)
                    .subscribeOn(datastore.scheduler)
                val savedPassword = verifiedLogin.flatMapMaybe(SaveNewPassword(viewModel, 0, newPassword))
                // onErrorReturn turns a failure of either the login or the save into a value from
                // SaveFailureHandler, so the stream gets a state instead of an error; if
                // SaveNewPassword yields nothing, IDLE is emitted.
                savedPassword.onErrorReturn(SaveFailureHandler(viewModel, 1)).toObservable().defaultIfEmpty(UpdatePasswordState.IDLE)
            }
        }
    }

}
