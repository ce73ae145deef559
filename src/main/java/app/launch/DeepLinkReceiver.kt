/*
 * Routes incoming deep links, runs the launch-time checks and reacts to "reauth" broadcasts, all
 * through the LaunchActivity that view is cast to. handleDeepLink sends license links to the
 * license sheet or the browser, referral links to the referrals sheet, and other links into the
 * navigation graph. runLaunchChecks refreshes the datastore off the main thread, then runs the
 * update check and the deletion dialog through StartupTask. onReceive sends the user to the login
 * screen when the session has expired.
 */
package app.launch

import app.analytics.Analytics

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.widget.Toast

import androidx.core.os.bundleOf
import androidx.navigation.navOptions

import browser.openUrl

import com.cyriro.android.R
import com.cyriro.android.api.UtmParams
import com.cyriro.android.launch.LaunchActivity

import data.DatastoreMapper
import data.requestHandler
import data.userStates
import app.account.UtmContent
import app.account.UtmSource

import deeplink.getDeepLinkPath

import java.util.Objects

import license.LicenseCodeSheetUtil

import loader.Loader

import app.referrals.ReferralsSheetUtil

import rx.applyRequestHandling

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.functions.Functions

import app.util.BrowserUtil
import app.util.SimpleDialogUtil

class DeepLinkReceiver(
  val model: AccountModel,
  val view: LaunchView,
  val licenseCodeSheetUtil: LicenseCodeSheetUtil,
  val simpleDialogUtil: SimpleDialogUtil,
  val browserUtil: BrowserUtil,
  val referralsSheetUtil: ReferralsSheetUtil,
  val analytics: Analytics,
  val resources: Resources,
) : BroadcastReceiver() {
  /**
   * Only assigned by runLaunchChecks, so reading it before that call has subscribed throws.
   */
  lateinit var disposable: Disposable

  fun handleDeepLink(intent: Intent?) {
    if (intent == null) return
    val deepLinkUri = intent.data ?: return

    val path = getDeepLinkPath(deepLinkUri).orEmpty()
    val extraParams = deepLinkUri.queryParameterNames.map {
      Pair(it, deepLinkUri.getQueryParameter(it).orEmpty())
    }.toMap() + Pair("path", path)
    val hasSelectedExam = model.selectedExamData.examData != null
    // Links from which no path can be derived are ignored.
    val linkPath = getDeepLinkPath(deepLinkUri) ?: return
    val license = deepLinkUri.getQueryParameter("license")
    // An activation link opens the license sheet only when an exam is selected. Without a selected
    // exam, the link is opened in the browser instead.
    if (linkPath == "activateLicense" && license != null) {
      if (hasSelectedExam) {
        licenseCodeSheetUtil.onDeepLinkReceived(license)
      } else {
        openUrl(browserUtil.context, deepLinkUri)
      }
      return
    }
    if (linkPath == "referrals") {
      val from = UtmSource.APP_REFERRAL
      val to = UtmContent.DEEP_LINK
      referralsSheetUtil.show(UtmParams(from, to))
      return
    }
    // emailAuth links navigate only when no exam is selected, and every other path navigates only
    // when one is selected. For example, emailAuth with an exam selected does nothing.
    if ((!hasSelectedExam && linkPath == "emailAuth") ||
      (hasSelectedExam && linkPath != "emailAuth")
    ) {
      val activity = view as LaunchActivity
      val uri = Uri.parse(intent.toUri(0))
      // Checking the graph first makes unmatched URIs a no-op, because navigate(Uri) throws when
      // no deep link matches.
      if (activity.navController.graph.hasDeepLink(uri)) {
        activity.navController.navigate(uri)
      }
    }
  }

  /**
   * Shows the delete account requested dialog if the user has requested the deletion.
   */
  fun requestAccountDeletion() = model.showDeleteAccountDialog()

  /**
   * Refreshes the datastore while the exam list is shown, then runs the update check and the
   * delete account check.
   */
  fun runLaunchChecks() {
    val destination = (view as LaunchActivity).navController.currentDestination
    // The checks run only while the galveVanFragment destination is current.
    if (destination != null && destination.id == R.id.galveVanFragment) {
      val datastore = model.datastore
      val firstState = datastore.userStates.firstOrError()
      // Takes the first user state, maps it through DatastoreMapper with request handling,
      // discards the value and then runs the Loader completable.
      val refresh = applyRequestHandling(
        firstState.flatMap(DatastoreMapper(datastore, 3)),
        datastore.requestHandler,
      ).ignoreElement().toSingleDefault(Unit).flatMapCompletable(Loader(17, model))
      val emptyConsumer = Functions.emptyConsumer<Throwable>()
      // doOnComplete fires only on success, so the update check (kind 0) and then the deletion
      // dialog (kind 1) run on the main thread after a completed refresh.
      val afterUpdateCheck = refresh.observeOn(AndroidSchedulers.mainThread()).doOnComplete(StartupTask(model, 0))
      val afterDeleteCheck = afterUpdateCheck.doOnComplete(StartupTask(model, 1))
      val scheduler = model.ioScheduler
      Objects.requireNonNull(scheduler, "scheduler is null")
      // Work starts on the model's I/O scheduler. Errors go to an empty consumer, so a failed
      // refresh silently skips both tasks.
      disposable = afterDeleteCheck.subscribeOn(scheduler).subscribe(Functions.EMPTY_ACTION, emptyConsumer)
    }
  }

  /**
   * On a "reauth" broadcast, shows a toast and navigates to the login screen, unless it or
   * [R.id.weekInfoConditionFragment] is already shown.
   *
   * @param context The [Context] in which the receiver is running.
   * @param intent The [Intent] being received.
   */
  override fun onReceive(context: Context?, intent: Intent?) {
    // Broadcasts with any other action are ignored.
    if (intent?.action == "reauth") {
      val activity = view as LaunchActivity
      if (activity.navController.currentDestination?.id != R.id.loginFragment &&
        activity.navController.currentDestination?.id != R.id.weekInfoConditionFragment
      ) {
        // Navigation happens only when a current destination exists. Its id is passed as
        // openedFromId, along with the stored user's email.
        activity.navController.currentDestination?.id?.also { id ->
          val email = model.datastore.user?.email.orEmpty()
          Toast.makeText(activity, R.string.session_expired, Toast.LENGTH_LONG).show()
          val args = bundleOf("email" to email, "openedFromId" to id)
          val options = navOptions(NavOptionsConfigurator.SLIDE_UP_NAV_OPTIONS)
          activity.navController.navigate(R.id.loginFragment, args, options)
        }
      }
    }
  }
}
