/*
 * Holds the launch screen's collaborators and builds the pending account-deletion dialog.
 * showDeleteAccountDialog reads the user's deletion request date from the datastore and counts the
 * days left until 14 days after it. It then fills the title and message from resources, dismisses
 * any dialog the helper is tracking, and shows a cancelable SimpleDialogFragment. The other fields
 * are read by DeepLinkReceiver and StartupTask.
 */
package app.launch

import app.analytics.Analytics

import android.os.Bundle

import com.cyriro.android.R

import com.cyriro.android.base.SimpleDialogFragment

import data.Datastore
import data.SelectedExamDataStore

import io.reactivex.rxjava3.core.Scheduler

import java.time.temporal.ChronoUnit

import app.common.BillingClientWrapper
import util.ConnectivityUtil
import util.DeleteAccountUtil
import util.UpdateCheckUtil

/**
 * The domain layer for [com.cyriro.android.launch.LaunchActivity].
 */
class AccountModel(
  val selectedExamData: SelectedExamDataStore,
  val datastore: Datastore,
  val billingClientWrapper: BillingClientWrapper,
  val updateCheckUtil: UpdateCheckUtil,
  val deleteAccountUtil: DeleteAccountUtil,
  val connectivityUtil: ConnectivityUtil,
  val analytics: Analytics,
  val ioScheduler: Scheduler,
) {

  /**
   * Shows the "Delete Account" requested dialog with the days left until the account is deleted,
   * if the user has requested the deletion.
   */
  fun showDeleteAccountDialog() {
    // Returns without showing anything when there is no user or no deletion request date.
    val deleteRequestedDate = datastore.user?.deleteRequestedDate?.iso ?: return
    val today = deleteAccountUtil.dateProvider.today()
    val deleteDate = deleteRequestedDate.plusDays(14L)
    // Example: a request on the 1st gives a delete date of the 15th, so on the 10th daysLeft is 5.
    // Once today is past the delete date, the value becomes negative.
    val daysLeft = ChronoUnit.DAYS.between(today, deleteDate).toInt()
    val cancelDeletionRequest = deleteAccountUtil::cancelDeletionRequest
    val dialogHelper = deleteAccountUtil.dialogHelper
    val resources = dialogHelper.resources
    // daysLeft both picks the plural form and fills the format argument.
    val daysLeftText = resources.getQuantityString(R.plurals.delete_account_days_left, daysLeft, daysLeft)
    val formattedDate = dialogHelper.dateFormatter.format(deleteRequestedDate)
    val title = resources.getString(R.string.delete_account_title, daysLeftText)
    val message = resources.getString(R.string.delete_account_message, formattedDate)
    val buttonConfigs = arrayOf(
      SimpleDialogFragment.ButtonConfig(R.id.dialog_button_destructive, R.string.dialog_continue, R.style.ThemeOverlay_App_DialogButton_Destructive, R.color.red_button_text, null),
      SimpleDialogFragment.ButtonConfig(R.id.dialog_button_secondary, R.string.delete_account_keep, R.style.ThemeOverlay_App_DialogButton_Secondary, R.color.orange_button_text, null),
    )
    // Dismisses the previously tracked dialog so only one is shown. Allowing state loss lets this
    // run even after the activity has saved its state.
    dialogHelper.currentDialog?.dismissAllowingStateLoss()
    val fragment = SimpleDialogFragment()
    val bundle = Bundle()
    bundle.putString("titleText", title)
    bundle.putString("message", message)
    bundle.putParcelableArray("buttonConfigs", buttonConfigs)
    bundle.putBoolean("isCancelable", true)
    fragment.arguments = bundle
    fragment.show(dialogHelper.fragmentManager, "DeleteAccountRequestedDialog")
    // A tap on either button runs cancelDeletionRequest.
    fragment.buttonClickListener = { cancelDeletionRequest() }
    // Stored so the next call can dismiss this dialog first.
    dialogHelper.currentDialog = fragment
  }
}
