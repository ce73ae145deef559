/*
 * Wires one update-password screen per bind call. View events become change messages that are
 * reduced into the view model's latest State, and the result is emitted back as the new state.
 * Separate subscriptions render outputs, drive the blocking dialog from updatePasswordState, route
 * navigation actions, and close the screen when the password is saved or back is pressed. Every
 * subscription goes into the returned CompositeDisposable, and disposing it stops them all.
 */
package app.updatepassword

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import app.databinding.currentPasswordField
import app.databinding.forgotPasswordButton
import app.databinding.newPasswordField
import app.dialogs.DialogAction
import app.dialogs.DialogActionHandler
import app.dialogs.DismissDialog
import app.dialogs.NoDialogAction
import app.dialogs.ShowBlockingDialog
import app.util.SimpleDialogUtil
import app.util.ToastUtil
import com.cyriro.android.settings.updatepassword.UpdatePasswordFragment
import com.jakewharton.rxbinding4.appcompat.itemClicks
import com.jakewharton.rxbinding4.appcompat.navigationClicks
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import presenter.Presenter

/**
 * Joins the update-password screen to its view model: the two fields and the save item change the
 * state; a save checks the fields, verifies the current password and saves the new one
 * ([UpdatePasswordHandler.apply]) behind a blocking dialog; "forgot password" asks before the reset
 * e-mail. A saved password or a sent e-mail closes the screen, as do back and the toolbar's
 * navigation while the form takes input.
 */
class UpdatePasswordPresenter(
    private val fragment: UpdatePasswordFragment,
    private val navigator: UpdatePasswordNavigator,
    private val simpleDialogUtil: SimpleDialogUtil,
    private val resources: Resources,
    private val toastUtil: ToastUtil,
) : Presenter() {

    /**
     * Throws ClassCastException unless given an UpdatePasswordViewModel.
     */
    override fun bind(viewModel: ViewModel): CompositeDisposable {
        val model = viewModel as UpdatePasswordViewModel
        val binding = fragment.binding
        val disposables = CompositeDisposable()

        // skipInitialValue drops the text the field already holds, so binding alone changes no
        // state.
        val currentPassword = binding.currentPasswordField.textChanges().skipInitialValue()
            .map(UpdatePasswordFunctions.TO_CURRENT_PASSWORD_CHANGED)
        val newPassword = binding.newPasswordField.textChanges().skipInitialValue()
            .map(UpdatePasswordFunctions.TO_NEW_PASSWORD_CHANGED)
        // A save: SAVING at once, then what the check and the server make of the latest state.
        val saves = binding.toolbar.itemClicks().filter(UpdatePasswordFunctions.IS_SAVE_ITEM)
            .switchMap {
                // Each tap reads model.latest at the moment it happens. switchMap drops the
                // previous save's results, so a second tap replaces the first and emits SAVING
                // again before the new outcome.
                @Suppress("UNCHECKED_CAST")
                val result = UpdatePasswordHandler(9, model).apply(model.latest) as Observable<UpdatePasswordState>
                result.observeOn(AndroidSchedulers.mainThread())
                    .startWithItem(UpdatePasswordState.SAVING)
            }
            .map(UpdatePasswordFunctions.TO_UPDATE_PASSWORD_STATE_CHANGED)
        // The reset e-mail (a sign-in link), once its dialog is confirmed: SENT, or the server's refusal.
        val emailSent = simpleDialogUtil.buttonTaps.filter(UpdatePasswordFunctions.IS_SEND_EMAIL_CONFIRM)
            .switchMapSingle {
                // The e-mail address comes from the state at confirm time. onErrorReturn comes
                // after map, so only a failed request becomes ErrorMessage, and the tap stream
                // stays alive for later confirms.
                model.datastore.requestLoginCode(model.latest.user.email).map(UpdatePasswordFunctions.TO_EMAIL_SENT)
                    .onErrorReturn { ErrorMessage(it.message.orEmpty()) }.observeOn(AndroidSchedulers.mainThread())
            }
            .map(UpdatePasswordFunctions.TO_EMAIL_STATE_CHANGED)
        // Each change is reduced against the current latest and emitted, in arrival order; a
        // change that reduce does not handle leaves the state as it was but is still emitted.
        disposables.add(Observable.merge(currentPassword, newPassword, saves, emailSent)
            .subscribe { model.emit(reduce(model.latest, it)) })

        disposables.add(model.outputs.subscribe(UpdatePasswordHandler(0, fragment)))
        // distinctUntilChanged stops repeated states from re-sending a dialog action: SAVING
        // followed by an ErrorState gives ShowBlockingDialog once, then DismissDialog once.
        disposables.add(model.states.map { dialogActionFor(it.updatePasswordState) }.distinctUntilChanged()
            .subscribe(UpdatePasswordHandler(2, DialogActionHandler(resources, simpleDialogUtil))))

        val prompt = ForgotPasswordPrompt(resources, simpleDialogUtil)
        // The prompt only asks the question; the request goes out from emailSent above when a
        // confirm tap arrives on buttonTaps.
        disposables.add(binding.forgotPasswordButton.clicks()
            .subscribe { UpdatePasswordHandler(1, prompt).accept(model.latest.user.email) })

        disposables.add(model.navigation.subscribe { action ->
            when (action) {
                Action.DONE -> navigator.navigateBack()
                is ShowErrorAlert -> toastUtil.show(action.message)
                else -> Unit
            }
        })
        // The new password is saved: the screen is done.
        disposables.add(model.states.map { it.updatePasswordState == UpdatePasswordState.IDLE }
            .distinctUntilChanged().filter { it }
            .subscribe { navigator.navigateBack() })
        // The flag is read as each event arrives, so toolbar taps or fragment states that come
        // while the form is inactive are dropped.
        disposables.add(Observable.merge(binding.toolbar.navigationClicks(), fragment.states)
            .filter { fragment.isUserInteractionEnabled }
            .subscribe { navigator.navigateBack() })
        return disposables
    }

    /** A save holds the screen behind a dialog, which closes when the save ends either way. */
    private fun dialogActionFor(state: UpdatePasswordState): DialogAction = when (state) {
        UpdatePasswordState.SAVING -> ShowBlockingDialog
        // NONE maps to no dialog action; IDLE and every ErrorState fall through to DismissDialog.
        UpdatePasswordState.NONE -> NoDialogAction
        else -> DismissDialog
    }

    /**
     * For example, NewPasswordChanged("abc") replaces only newPassword and keeps the user,
     * currentPassword and both progress fields; an unknown message returns the state unchanged.
     */
    private fun reduce(state: State, change: Any): State = when (change) {
        is CurrentPasswordChanged -> state.copy(currentPassword = change.password)
        is NewPasswordChanged -> state.copy(newPassword = change.password)
        is UpdatePasswordStateChanged -> state.copy(updatePasswordState = change.state)
        is SendForgotPasswordEmailStateChanged -> state.copy(sendForgotPasswordEmailState = change.state)
        else -> state
    }
}
