/*
 * Wires the sign-in link screen. Button clicks feed the view model's send, its outputs render on
 * the main thread, and the toolbar's back button goes to the navigator.
 */
package app.notification

import app.analytics.Analytics
import app.presenter.Presenter
import com.cyriro.android.authentication.magiclinksent.MagicLinkSentFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable

/** Takes the sign-in link's form back where it came from. */
interface MagicLinkNavigator {
    fun cancel()
}

/** Joins the sign-in link's form to its view model: send, send again, the toolbar's back. */
class MagicLinkPresenter(
    private val view: MagicLinkSentFragment,
    private val navigator: MagicLinkNavigator,
    private val analytics: Analytics
) : Presenter<MagicLinkViewModel>() {

    override fun bind(state: MagicLinkViewModel): CompositeDisposable {
        val disposables = CompositeDisposable()
        // Throws if the fragment's binding is null, so bind must run while the view exists.
        val binding = view.binding!!
        // A null field text becomes an empty string, which the view model flags as a missing
        // e-mail.
        disposables.add(binding.sendButton.clicks().subscribe { state.send(binding.emailField.getText()?.toString().orEmpty()) })
        // Resending reuses the address stored by the last success. Before any success it sends an
        // empty string, which is flagged as missing.
        disposables.add(binding.resendButton.clicks().subscribe { state.send(state.latest.sentTo.orEmpty()) })
        // Rendering happens on the main thread whichever thread set the state.
        disposables.add(state.outputs.observeOn(AndroidSchedulers.mainThread()).subscribe { view.render(it) })
        // This listener is set on the toolbar directly and is not among the returned disposables.
        binding.toolbar.setNavigationOnClickListener { navigator.cancel() }
        return disposables
    }

    override fun onResume(state: MagicLinkViewModel) {
        // Tracks the screen on every resume, not once per bind.
        analytics.trackScreen("Magic Link")
    }
}
