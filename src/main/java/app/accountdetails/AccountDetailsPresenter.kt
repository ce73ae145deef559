/*
 * Wires the account-details view to its view model for one bind. State changes render on the main
 * thread, and taps that pass the interactive check start saves, deletion or navigation. Every
 * subscription, including those started by taps, goes into the one CompositeDisposable that bind
 * returns. Deletion takes two steps: the button opens a dialog, and only that dialog's confirm
 * clicks send the request.
 */
package app.accountdetails

import android.content.res.Resources
import app.analytics.Analytics
import app.presenter.Presenter
import app.util.BrowserUtil
import app.util.SimpleDialogUtil
import app.util.ToastUtil
import com.cyriro.android.R
import com.cyriro.android.base.SimpleDialogFragment
import com.cyriro.android.settings.accountdetails.AccountDetailsFragment
import com.jakewharton.rxbinding4.appcompat.navigationClicks
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * The account-details screen's presenter: renders the profile, saves an edited name, asks before
 * the account deletion request, signs out, and leads to the update-password screen and back. Taps
 * are ignored while a request runs.
 */
class AccountDetailsPresenter(
    private val fragment: AccountDetailsFragment,
    private val navigator: AccountDetailsModule,
    private val simpleDialogUtil: SimpleDialogUtil,
    private val browserUtil: BrowserUtil,
    private val analytics: Analytics,
    private val resources: Resources,
    private val toastUtil: ToastUtil,
) : Presenter<AccountDetailsViewModel>() {

    override fun bind(state: AccountDetailsViewModel): CompositeDisposable {
        // bind must run while the fragment's view exists, because !! throws otherwise.
        val binding = fragment.binding!!
        val disposables = CompositeDisposable()
        disposables.add(state.states.observeOn(AndroidSchedulers.mainThread()).subscribe(fragment::render))

        // Clicks are dropped while fragment.isInteractive is false, so a second tap during a
        // request starts nothing.
        fun taps(view: android.view.View) = view.clicks().filter { fragment.isInteractive }
        disposables.add(taps(binding.saveButton).subscribe {
            // The field texts are read at tap time. The save joins the same disposables, so
            // disposing the bind also cancels a save in flight.
            disposables.add(state.saveProfile(binding.firstNameField.text.toString(), binding.lastNameField.text.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ toastUtil.show(resources.getString(R.string.profile_saved)) }, ::failed))
        })
        disposables.add(taps(binding.updatePasswordButton).subscribe { navigator.openUpdatePassword() })
        disposables.add(taps(binding.signOutButton).subscribe { signOut(state) })
        disposables.add(taps(binding.deleteAccountButton).subscribe {
            simpleDialogUtil.show(R.string.settings_delete_account, resources.getString(R.string.account_details_delete_message),
                arrayOf(
                    SimpleDialogFragment.ButtonConfig(R.id.account_details_delete_confirm, R.string.settings_delete_account,
                        R.style.ThemeOverlay_App_DialogButton_Primary, R.color.cherry_button_text, null),
                    SimpleDialogFragment.ButtonConfig(R.id.account_details_delete_cancel, R.string.dialog_cancel,
                        R.style.ThemeOverlay_App_DialogButton_Secondary, R.color.orange_button_text, null),
                ), true)
        })
        // Confirm clicks come back by button id; the cancel id is not observed here.
        disposables.add(simpleDialogUtil.buttonClicks(R.id.account_details_delete_confirm).subscribe {
            // Success signs out at once. A failure shows a toast and does not sign out.
            disposables.add(state.requestDeletion()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ signOut(state) }, ::failed))
        })
        // A toolbar navigation click or any emission of fragment.states goes back, under the same
        // interactive check.
        disposables.add(Observable.merge(binding.toolbar.navigationClicks(), fragment.states)
            .filter { fragment.isInteractive }
            .subscribe { navigator.navigateBack() })
        return disposables
    }

    override fun onResume(state: AccountDetailsViewModel) {
        // Runs on every resume, so each return to the screen is tracked again.
        analytics.trackScreen("Account Details")
    }

    /** Once the account is to be deleted, or on request, the user's data goes and the app starts over. */
    private fun signOut(state: AccountDetailsViewModel) {
        // Used by the sign-out button and after a confirmed deletion request.
        state.signOut()
        navigator.signedOut()
    }

    private fun failed(error: Throwable) {
        // Falls back to the generic error title when the error has no message.
        toastUtil.show(error.message ?: resources.getString(R.string.error_dialog_title))
    }
}
