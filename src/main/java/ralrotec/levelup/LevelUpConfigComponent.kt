/*
 * Exposes, as extension properties on the fragment component, what the Level-Up config sheet's
 * injection reads. The providers build their values lazily on get(). The analytics helper names
 * the screen the sheet reports.
 */
package ralrotec.levelup

import app.analytics.Analytics
import app.common.BillingClientWrapper
import app.di.ApplicationComponentImpl
import app.di.FragmentComponent
import app.purchase.ChoosePlanLauncher
import app.util.SimpleDialogUtil
import com.android.billingclient.api.BillingClient
import javax.inject.Provider

/**
 * What the Level-Up config sheet's injection reads from its fragment component, under the names it
 * uses: the plan-sheet launcher of the sheet's activity (on the store's billing client and the
 * account), the application component and its analytics.
 */
val FragmentComponent.choosePlanLauncherProvider: Provider<ChoosePlanLauncher>
    get() = Provider {
        // Each get() builds a new launcher, and with it a new billing client wrapper, for whatever
        // activity the component holds at that moment.
        val activity = activityComponent.activity
        ChoosePlanLauncher(
            activity.supportFragmentManager,
            BillingClientWrapper(BillingClient(), applicationComponent.accountRepository.get()),
            SimpleDialogUtil(activity),
            applicationComponent.resources.get(),
        )
    }

/**
 * Plain aliases: they return the component's existing objects rather than building new ones.
 */
val FragmentComponent.appComponent: ApplicationComponentImpl get() = applicationComponent

val ApplicationComponentImpl.analyticsProvider: Provider<Analytics> get() = analytics

/** Logs that the Level-Up config sheet was shown. */
fun Analytics.logLevelUpConfigViewed() = trackScreen("Level Up Config")
