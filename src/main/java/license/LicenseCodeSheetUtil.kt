/*
 * Shows the licence-code sheet and keeps a reference to the open one, so a new request replaces it
 * instead of stacking a second sheet.
 */
package license

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import app.base.BaseDialogFragment
import app.purchase.FragmentTagTracker

/**
 * Opens the licence-code sheet ([LicenseCodeFragment], tag "LicenseCodeFragment") on
 * [fragmentManager]: empty from the exam settings, or with a licence link's code, which is kept as
 * [pendingCode]. [licenseFragment] is the sheet while it is attached (FragmentTagTracker kind 4).
 */
class LicenseCodeSheetUtil(private val fragmentManager: FragmentManager) {

    /**
     * Set only by a deep link; show alone leaves it as it was.
     */
    var pendingCode: String? = null
        private set

    var licenseFragment: BaseDialogFragment? = null

    init {
        // The tracker, given kind 4 and this helper, is registered without recursion, so it sees
        // only this manager's own fragments.
        fragmentManager.registerFragmentLifecycleCallbacks(FragmentTagTracker(4, this), false)
    }

    fun onDeepLinkReceived(code: String) {
        pendingCode = code
        show(code)
    }

    /** Shows the sheet with [code] filled in (none: empty); a sheet already open is closed first. */
    fun show(code: String?) {
        // Closing the previous sheet first keeps at most one sheet from this helper showing.
        licenseFragment?.dismiss()
        val sheet = LicenseCodeFragment()
        // A null code is stored as null, and the sheet reads it back as an empty field.
        sheet.arguments = bundleOf(LicenseCodeFragment.ARG_CODE to code)
        sheet.show(fragmentManager, TAG)
        // Stored right away: show commits asynchronously.
        licenseFragment = sheet
    }

    companion object {
        const val TAG = "LicenseCodeFragment"
    }
}
