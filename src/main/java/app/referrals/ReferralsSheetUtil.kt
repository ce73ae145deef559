package app.referrals

import com.cyriro.android.api.UtmParams

/**
 * Opens the referrals sheet, tagged with where it was opened from (the sheet's screen is not
 * written yet: the request is kept as the one to show).
 */
class ReferralsSheetUtil {

    var shownWith: UtmParams? = null
        private set

    fun show(utmParams: UtmParams) {
        shownWith = utmParams
    }
}
