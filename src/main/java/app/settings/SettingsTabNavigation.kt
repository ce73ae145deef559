/*
 * Routes the settings tab's events. SettingsTabNavigator turns screen requests into nav-graph
 * destinations on the launch activity and hands sign-out to AccountNavigator.
 * SettingsNavigationConsumer takes each SettingsTabEvent and does one of four things: opens a
 * screen through the navigator, launches the plans sheet, opens a fixed web page through
 * BrowserUtil, or starts a share chooser.
 */
package app.settings

import android.content.Intent
import app.accountdetails.AccountNavigator
import app.purchase.ChoosePlanLauncher
import app.util.BrowserUtil
import com.cyriro.android.R
import com.cyriro.android.launch.LaunchActivity
import io.reactivex.rxjava3.functions.Consumer

/** The settings tab's screens on the launch activity's nav graph. */
class SettingsTabNavigator(private val activity: LaunchActivity) : SettingsNavigator {

    override fun openExamSettings() {
        activity.navController.navigate(R.id.examSettingsFragment)
    }

    override fun openAccountDetails() {
        activity.navController.navigate(R.id.accountDetailsFragment)
    }

    override fun openAppPreferences() {
        activity.navController.navigate(R.id.appPreferencesFragment)
    }

    override fun openStudyReminders() {
        activity.navController.navigate(R.id.ralsaRoFragment)
    }

    override fun signedOut() {
        AccountNavigator(activity).signedOut()
    }
}

/**
 * Follows the settings tab's taps: the screens through [navigator], the plans sheet, the sign-out,
 * and the pages of the menu items in the browser or, for sharing the app, the share sheet.
 */
class SettingsNavigationConsumer(
    private val view: ExamSettingsFragment,
    private val navigator: SettingsNavigator,
    private val browserUtil: BrowserUtil,
    private val choosePlanLauncher: ChoosePlanLauncher,
) : Consumer<SettingsTabEvent> {

    override fun accept(event: SettingsTabEvent) {
        when (event) {
            is GoToSelectSubscription -> choosePlanLauncher.showChoosePlan(event.params)
            is OpenEmailPreferenceCenter -> browserUtil.open(event.url)
            OpenExamSettings -> navigator.openExamSettings()
            // The account screen holds the deletion request.
            OpenAccountDetails, OpenDeleteAccount -> navigator.openAccountDetails()
            // The stored user data is cleared first; only then does the navigator move to the
            // signed-out flow.
            OpenSignOut -> {
                view.viewModel.datastore.clearUserData()
                navigator.signedOut()
            }
            // Several entries share one page: FAQ and support both open the help centre, and
            // disclaimer and terms both open the terms page.
            OpenFaq, OpenContactSupport -> browserUtil.open(HELP_CENTER)
            OpenDisclaimer, OpenTermsOfService -> browserUtil.open(TERMS_OF_SERVICE)
            OpenPrivacyPolicy -> browserUtil.open(PRIVACY_POLICY)
            OpenRateApp -> browserUtil.open(STORE_PAGE)
            OpenManageSubscription -> browserUtil.open(STORE_SUBSCRIPTIONS)
            // Shares the store page address as plain text through the system chooser. The null
            // title keeps the chooser's default heading.
            OpenShareApp -> {
                val intent = Intent(Intent.ACTION_SEND)
                    .putExtra(Intent.EXTRA_TEXT, STORE_PAGE)
                    .setType("text/plain")
                view.startActivity(Intent.createChooser(intent, null))
            }
            OpenAppPreferences -> navigator.openAppPreferences()
            OpenStudyReminders -> navigator.openStudyReminders()
            NoSettingsEvent -> Unit
        }
    }

    /**
     * The fixed web addresses the menu opens; the store page also serves as the shared text.
     */
    companion object {
        const val HELP_CENTER = "https://help.example/en/"
        const val TERMS_OF_SERVICE = "https://www.studyhub.example/terms-of-service/"
        const val PRIVACY_POLICY = "https://www.studyhub.example/privacy-policy/"
        const val STORE_PAGE = "https://play.google.com/apps/details?id=com.cyriro.android.professional"
        const val STORE_SUBSCRIPTIONS = "https://play.google.com/store/account/subscriptions"
    }
}
