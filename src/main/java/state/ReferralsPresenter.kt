/*
 * Drives the referrals sheet from one BehaviorSubject of ReferralsState: the referral fetch is
 * reduced into it, each state is rendered, and the sheet's two buttons become host actions. start
 * must run once the view's binding exists, and stop clears all three subscriptions together.
 */
package state

import app.account.AccountRepository
import com.cyriro.android.R
import com.cyriro.android.api.common.ReferralInfo
import com.cyriro.android.settings.referrals.ReferralsFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import referrals.CloseReferralAction
import referrals.ReferralAction
import referrals.ReferralsFragmentHost
import referrals.ReferralsIntent
import referrals.ReferralsState
import referrals.ShareReferralAction

/** The referral info's load: the info, or none and the failure. */
data class ReferralsLoadEvent(val referral: ReferralInfo?, val error: Throwable? = null)

/** Loads the user's referral info into the referrals sheet, renders it and carries out the sheet's taps. */
class ReferralsPresenter(private val view: ReferralsFragment, private val repository: AccountRepository) {

    /**
     * Seeded with a state, so render runs as soon as it subscribes and value is set from the
     * start.
     */
    private val states = BehaviorSubject.createDefault(ReferralsState())
    private val disposables = CompositeDisposable()

    fun start() {
        val host = ReferralsFragmentHost(view)
        val binding = view.binding!!
        // The share tap reads the loaded referral at tap time. A failed fetch becomes an event
        // rather than an error, so it is reduced on the main thread just like a success.
        disposables.addAll(
            states.map { it.viewState(view.getString(R.string.referrals_title)) }.subscribe(view::render),
            binding.loadingButton.clicks().map<ReferralAction> { ShareReferralAction(states.value!!.load!!.referral!!) }
                .mergeWith(binding.primaryButton.clicks().map { CloseReferralAction.INSTANCE })
                .subscribe(host::onAction),
            repository.fetchReferralInfo().map { ReferralsLoadEvent(it) }.onErrorReturn { ReferralsLoadEvent(null, it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::handle))
    }

    fun handle(event: ReferralsLoadEvent) = states.onNext(states.value!!.reduce(ReferralsIntent(event)))

    fun stop() = disposables.clear()
}
