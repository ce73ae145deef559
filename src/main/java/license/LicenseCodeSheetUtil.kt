package license

import androidx.fragment.app.FragmentManager
import io.reactivex.rxjava3.core.Single

/**
 * Opens the licence-code sheet on [fragmentManager]; [activate] sends a code to the server. A
 * licence link's code is kept as the sheet's code to activate.
 */
class LicenseCodeSheetUtil(
    private val fragmentManager: FragmentManager? = null,
    private val activate: ((String) -> Single<*>)? = null,
) {

    var pendingCode: String? = null
        private set

    fun onDeepLinkReceived(code: String) {
        pendingCode = code
    }

    /** Shows the sheet with [code] filled in, else the code of the last licence link. */
    fun show(code: String?) {
        val manager = fragmentManager ?: return
        LicenseCodeSheetFragment().also {
            it.code = code ?: pendingCode
            it.activate = activate
        }.show(manager, LicenseCodeSheetFragment.TAG)
    }
}
