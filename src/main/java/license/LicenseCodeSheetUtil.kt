package license

/**
 * Opens the licence-code sheet. A licence link's code is kept as the sheet's code to activate
 * (the sheet's screen is not written yet).
 */
class LicenseCodeSheetUtil {

    var pendingCode: String? = null
        private set

    fun onDeepLinkReceived(code: String) {
        pendingCode = code
    }
}
