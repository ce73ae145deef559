/*
 * Builds the activity-scoped objects for LaunchActivity. Each helper is a lazy property, created
 * on first read and reused for the activity's life, with dependencies drawn from the application
 * component's providers. Fragments get a new FragmentComponent each time they pre-attach, and
 * reading deepLinkReceiver builds the account model and sheet utilities it needs.
 */
package app.di

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.common.BillingClientWrapper
import app.core.CurrentDateTimeWrapper
import app.launch.AccountModel
import app.launch.DeepLinkReceiver
import app.purchase.ChoosePlanLauncher
import app.referrals.ReferralsSheetUtil
import app.util.BrowserUtil
import app.util.SimpleDialogUtil
import com.android.billingclient.api.BillingClient
import com.cyriro.android.launch.LaunchActivity
import dagger.hilt.android.internal.builders.ViewComponentBuilder
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.internal.GeneratedComponent
import license.LicenseCodeSheetUtil
import util.ConnectivityUtil
import util.DeleteAccountUtil
import util.UpdateCheckUtil
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * The activity component of one [LaunchActivity], child of the retained component. Every fragment
 * of the activity's fragment manager gets its members from a [FragmentComponent] made here,
 * before it attaches. It also builds the launch screen's model and its deep-link receiver.
 */
class ActivityComponentImpl(
    val parentComponent: ApplicationComponentImpl,
    val retainedComponent: RetainedComponentImpl,
    val activity: LaunchActivity,
) : GeneratedComponent, ViewComponentManager.ViewComponentBuilderEntryPoint {

    /**
     * A new builder is returned on every call.
     */
    override fun viewComponentBuilder(): ViewComponentBuilder = ViewComponentBuilderImpl()

    /**
     * Not cached: each call makes a new component for that fragment.
     */
    fun fragmentComponent(fragment: Fragment): FragmentComponent =
        FragmentComponent(parentComponent, this, fragment)

    /** Injects each fragment before it attaches, including the ones restored from saved state. */
    val fragmentInjector: FragmentManager.FragmentLifecycleCallbacks =
        object : FragmentManager.FragmentLifecycleCallbacks() {
            // Called before the fragment's onAttach, so injected members are ready when its own
            // lifecycle starts.
            override fun onFragmentPreAttached(fm: FragmentManager, f: Fragment, context: Context) {
                fragmentComponent(f).inject()
            }
        }

    val simpleDialogUtil: SimpleDialogUtil by lazy { SimpleDialogUtil(activity) }

    val browserUtil: BrowserUtil by lazy { BrowserUtil(activity) }

    /** The exam-date picker the stats tab's binder listens to and the activity opens. */
    val dateDialog: app.util.DateDialog by lazy { app.util.DateDialog(activity) }

    /** The plan sheet the activity opens itself (select exam's "plans"), on its fragment manager. */
    val choosePlanLauncher: ChoosePlanLauncher by lazy {
        // Gets its own BillingClientWrapper, separate from the one accountModel builds.
        ChoosePlanLauncher(
            activity.supportFragmentManager,
            BillingClientWrapper(BillingClient(), parentComponent.accountRepository.get()),
            simpleDialogUtil,
            parentComponent.resources.get(),
        )
    }

    /**
     * Bound to the activity's fragment manager, so the sheets it shows belong to this activity.
     */
    val licenseCodeSheetUtil: LicenseCodeSheetUtil by lazy { LicenseCodeSheetUtil(activity.supportFragmentManager) }

    val referralsSheetUtil: ReferralsSheetUtil by lazy { ReferralsSheetUtil(activity.supportFragmentManager) }

    val accountModel: AccountModel by lazy {
        // The same repository instance serves as the datastore here and inside the
        // BillingClientWrapper and utilities below.
        val datastore = parentComponent.accountRepository.get()
        // One IO scheduler is shared by the update check, account deletion and the model.
        val ioScheduler = parentComponent.ioScheduler.get()
        // Dates in the delete-account dialogs use the long localized date format.
        val dialogHelper = DeleteAccountUtil.DialogHelper(
            parentComponent.resources.get(),
            DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG),
            activity.supportFragmentManager,
        )
        AccountModel(
            datastore.selectedExamData,
            datastore,
            BillingClientWrapper(BillingClient(), datastore),
            UpdateCheckUtil(datastore, ioScheduler),
            DeleteAccountUtil(CurrentDateTimeWrapper(), dialogHelper, datastore, ioScheduler),
            ConnectivityUtil(activity),
            parentComponent.analytics.get(),
            ioScheduler,
        )
    }

    val deepLinkReceiver: DeepLinkReceiver by lazy {
        // Reading this first also builds accountModel, licenseCodeSheetUtil, referralsSheetUtil,
        // simpleDialogUtil and browserUtil if they are not built yet.
        DeepLinkReceiver(
            accountModel,
            activity,
            licenseCodeSheetUtil,
            simpleDialogUtil,
            browserUtil,
            referralsSheetUtil,
            parentComponent.analytics.get(),
            parentComponent.resources.get(),
        )
    }
}
