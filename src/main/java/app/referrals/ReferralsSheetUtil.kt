/*
 * Shows the referrals sheet, passing the enum names of `utmParams`' source and content in the
 * fragment's arguments so the sheet knows where it was opened from.
 */
package app.referrals

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.cyriro.android.api.UtmParams
import com.cyriro.android.settings.referrals.ReferralsFragment

/** Opens the referrals sheet ([ReferralsFragment], tag "ReferralsFragment") on [fragmentManager], tagged with where it was opened from. */
class ReferralsSheetUtil(private val fragmentManager: FragmentManager) {

    fun show(utmParams: UtmParams) {
        val sheet = ReferralsFragment()
        // Each call builds a new sheet; the fixed TAG lets the FragmentManager find it later by
        // tag.
        sheet.arguments = bundleOf(ReferralsFragment.ARG_SOURCE to utmParams.source.name, ReferralsFragment.ARG_CONTENT to utmParams.content.name)
        sheet.show(fragmentManager, TAG)
    }

    companion object {
        const val TAG = "ReferralsFragment"
    }
}
