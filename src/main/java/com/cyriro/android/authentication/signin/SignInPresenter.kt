/*
 * Binds the sign-in view to its view model. Clicks feed submit, state outputs drive render, and
 * navigation values other than None go to the navigator, all observed on the main thread. The
 * returned disposables end those subscriptions, while the cancel and forgot handlers are plain
 * click listeners outside them.
 */
package com.cyriro.android.authentication.signin

import app.analytics.Analytics
import app.presenter.Presenter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable

/** Takes the sign-in screen on: to exam selection, home, back where it came from, or the sign-in link's form. */
interface SignInNavigator {
    fun navigate(navigation: SignInNavigation)
    fun cancel()
    fun forgotPassword(email: String)
}

class SignInPresenter(
    private val view: SignInFragment,
    private val navigator: SignInNavigator,
    private val analytics: Analytics
) : Presenter<SignInViewModel>() {

    override fun bind(state: SignInViewModel): CompositeDisposable {
        val disposables = CompositeDisposable()
        val binding = view.binding!!
        // The fields are read when the click happens; a null text becomes an empty string, so the
        // view model's checks flag it as missing.
        disposables.add(binding.submitButton.clicks().subscribe {
            state.submit(binding.emailField.getText()?.toString().orEmpty(), binding.passwordField.getText()?.toString().orEmpty())
        })
        // Each output is cast to SignInState before render, so an output of another type throws.
        disposables.add(state.outputs.observeOn(AndroidSchedulers.mainThread()).subscribe { view.render(it as SignInState) })
        disposables.add(state.navigation.observeOn(AndroidSchedulers.mainThread())
            .filter { it != SignInNavigation.None }
            .subscribe { navigator.navigate(it as SignInNavigation) })
        binding.cancelButton.setOnClickListener { navigator.cancel() }
        // The typed e-mail is trimmed before it is passed on, and an empty field passes an empty
        // string.
        view.forgotButton.setOnClickListener { navigator.forgotPassword(binding.emailField.getText()?.toString().orEmpty().trim()) }
        return disposables
    }

    override fun onResume(state: SignInViewModel) {
        // screenName is open, so the sign-up screen reports its own name here.
        analytics.trackScreen(view.screenName)
    }
}
