/*
 * Holds the referrals sheet's state and its view state, and carries out the sheet's actions. A
 * finished load replaces the state. viewState derives the title and the loading and enabled flags
 * from the load. The host turns a share into a chooser of a link and a close into a dismiss.
 */
package referrals

import android.content.Intent
import android.net.Uri
import com.cyriro.android.api.common.ReferralInfo
import com.cyriro.android.settings.referrals.ReferralsFragment
import state.ReferralsLoadEvent
import web.BundleUtils

/** The referrals sheet's state: the referral info's load, null while it runs. */
data class ReferralsState(val load: ReferralsLoadEvent? = null) {

    /** Reducer: the intent's load becomes the state's. */
    fun reduce(action: ReferralsIntent): ReferralsState = copy(action.value)

    /** The reward's description as the title (else [defaultTitle]); both buttons load until the load ends and work once the info is there. */
    fun viewState(defaultTitle: String) = ReferralsViewState(load?.referral?.rewardDescription ?: defaultTitle,
        load == null, load == null, load?.referral != null)
}

/** The referral info's load has ended. */
data class ReferralsIntent(val value: ReferralsLoadEvent)

/**
 * For example, a null load gives (defaultTitle, true, true, false), while a load without referral
 * info gives (defaultTitle, false, false, false).
 */
data class ReferralsViewState(val title: String, val isLoading: Boolean, val isPrimaryLoading: Boolean, val isEnabled: Boolean)

/** A tap on the referrals sheet. */
sealed interface ReferralAction

data class ShareReferralAction(val referral: ReferralInfo) : ReferralAction

/**
 * An enum singleton, so a close is matched by equality with INSTANCE.
 */
enum class CloseReferralAction : ReferralAction { INSTANCE }

/** Carries out the sheet's taps: share hands the user's sign-up link, tagged with where the sheet was opened from, to the chooser; close dismisses it. */
class ReferralsFragmentHost(val fragment: ReferralsFragment) {

    fun onAction(action: ReferralAction) {
        val isShare = action is ShareReferralAction
        val host = this
        if (isShare) {
            // Puts the referral's code into the sign-up link's query, then passes the link with
            // the fragment's utmParams() through BundleUtils.appendUtm.
            val uri = Uri.parse("https://study.studyhub.example/register?referral=" + (action as ShareReferralAction).referral.code)
            val link = BundleUtils.appendUtm(uri, host.fragment.utmParams()).toString()
            val activity = host.fragment
            // A plain-text SEND intent with the link as its extra text, so any app that shares
            // text can take it.
            val intent = Intent()
            intent.setAction("android.intent.action.SEND")
            intent.putExtra("android.intent.extra.TEXT", link)
            intent.setType("text/plain")
            // The chooser gets a null title, so the system supplies its own.
            activity.startActivity(Intent.createChooser(intent, null))
        } else if (action == CloseReferralAction.INSTANCE) {
            close(host)
        }
    }

    companion object {
        /**
         * Lives in the companion so a close needs only a host; it dismisses the host's fragment.
         */
        fun close(host: ReferralsFragmentHost) = host.fragment.dismiss()
    }
}
