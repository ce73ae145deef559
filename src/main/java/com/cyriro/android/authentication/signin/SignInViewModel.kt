/*
 * Holds the sign-in form's state and turns each submit into one repository call. follow sets
 * loading, then replaces the state with signedIn or an alert when the call ends. Every new state
 * is a fresh SignInState, so any field that is not set goes back to its default. mapInput turns a
 * signed-in state into the next screen, and onCleared drops a pending call.
 */
package com.cyriro.android.authentication.signin

import app.account.AccountRepository
import app.ui.base.FlowViewModel
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable

/** What the sign-in form shows: which fields lack a value, the request in flight, the alert. */
data class SignInState(
    val emailMissing: Boolean = false,
    val passwordMissing: Boolean = false,
    val loading: Boolean = false,
    val alert: String? = null,
    val signedIn: Boolean = false
)

/** Where the sign-in screen leads: home when an exam is already chosen, else exam selection. */
sealed class SignInNavigation {
    object None : SignInNavigation()
    object SelectExam : SignInNavigation()
    object Home : SignInNavigation()
}

/**
 * Signs in with e-mail and password through the repository, or with [signUp] creates the account
 * (sign-up's form). A blank field marks the field and sends nothing; a refused sign-in shows the
 * server's message in the alert.
 */
class SignInViewModel(
    val repository: AccountRepository,
    private val signUp: Boolean = false
) : FlowViewModel<SignInState, SignInNavigation, SignInState>() {

    private val disposables = CompositeDisposable()

    init {
        setState(SignInState())
    }

    private val current: SignInState get() = latest as SignInState

    fun submit(email: String, password: String) {
        // A second submit while a call is in flight is ignored.
        if (current.loading) return
        // The e-mail is checked with isBlank, so whitespace alone counts as missing; the password
        // is checked with isEmpty, so only an empty one does.
        val missing = SignInState(emailMissing = email.isBlank(), passwordMissing = password.isEmpty())
        if (missing.emailMissing || missing.passwordMissing) {
            // This state replaces the previous one, which clears any alert and loading flag.
            setState(missing)
            return
        }
        // Only the e-mail is trimmed; the password is sent as typed.
        val call = if (signUp) repository.signUp(email.trim(), password, null, null) else repository.login(email.trim(), password)
        follow(call)
    }

    /** Signs in with the code of an e-mailed sign-in link (magic link). */
    fun submitCode(email: String, code: String) = follow(repository.loginWithCode(email, code))

    private fun follow(call: Single<*>) {
        // Setting loading to true here is what makes submit ignore repeats until the call ends.
        setState(SignInState(loading = true))
        // Success sets signedIn. Failure puts the throwable's message in the alert, and a null
        // message leaves the alert hidden.
        disposables.add(call.subscribe(
            { setState(SignInState(signedIn = true)) },
            { setState(SignInState(alert = it.message)) }
        ))
    }

    /**
     * Example: a signed-in state with no current exam in examStore gives SelectExam, and one with
     * a current exam gives Home. Any state that is not signed in gives None, which the presenter
     * filters out.
     */
    override fun mapInput(value: SignInState): SignInNavigation = when {
        !value.signedIn -> SignInNavigation.None
        repository.examStore.current() == null -> SignInNavigation.SelectExam
        else -> SignInNavigation.Home
    }

    override fun mapOutput(value: SignInState): SignInState = value

    override fun onCleared() {
        // Disposing ends a pending call's subscription, so no state is set after the view model is
        // cleared.
        disposables.dispose()
    }
}
