/*
 * Holds the sign-in form's state and runs at most one login-code request at a time.
 */
package app.notification

import app.account.AccountRepository
import app.ui.base.FlowViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable

/** The sign-in link's form: a blank e-mail, the request in flight, where the link went, the server's refusal. */
data class MagicLinkState(
    val emailMissing: Boolean = false,
    val sending: Boolean = false,
    val sentTo: String? = null,
    val alert: String? = null
)

/** Asks the server to e-mail a sign-in link ([AccountRepository.requestLoginCode]); a blank e-mail sends nothing. */
class MagicLinkViewModel(val repository: AccountRepository) : FlowViewModel<MagicLinkState, MagicLinkState, MagicLinkState>() {

    private val disposables = CompositeDisposable()

    init {
        setState(MagicLinkState())
    }

    fun send(email: String) {
        // A send while a request is in flight is ignored, so a double tap starts one request.
        if (latest.sending) return
        if (email.isBlank()) {
            // A fresh state, so any earlier sentTo or alert is cleared as well.
            setState(MagicLinkState(emailMissing = true))
            return
        }
        // Keeps sentTo from an earlier success while the new request runs.
        setState(latest.copy(emailMissing = false, sending = true, alert = null))
        // Success replaces the whole state, leaving only sentTo set to the trimmed address.
        // Failure keeps the other fields, ends sending and shows the error's message, which is
        // null if the error has none.
        disposables.add(repository.requestLoginCode(email.trim()).subscribe(
            { setState(MagicLinkState(sentTo = email.trim())) },
            { setState(latest.copy(sending = false, alert = it.message)) }
        ))
    }

    /**
     * Inputs and outputs are the state itself, passed through unchanged.
     */
    override fun mapInput(value: MagicLinkState) = value

    override fun mapOutput(value: MagicLinkState) = value

    override fun onCleared() {
        // Disposing a request still running means its result sets no state after the view model is
        // cleared.
        disposables.dispose()
    }
}
