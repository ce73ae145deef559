package app.launch

import app.analytics.Analytics

import android.os.Bundle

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
  val deleteAccountRequestedUtil: DeleteAccountUtil,
  val connectivityUtil: ConnectivityUtil,
  val analytics: Analytics,
  val ioScheduler: Scheduler,
) {

  /**
   * Shows the "Delete Account" requested dialog with the days left until the account is deleted,
   * if the user has requested the deletion.
   */
  fun showDeleteAccountDialog() {
    // Returns without a dialog when there is no user or no deletion request.
    val scheduledDeleteDate = datastore.user?.deleteRequestedDate?.iso ?: return
    val deleteAccountUtil = deleteAccountRequestedUtil
    val today = deleteAccountUtil.dateProvider.today()
    // Deletion takes place 14 days after the request. For example, a request made 3 days ago gives
    // 11 days left. Once that day has passed, daysLeft is negative.
    val deleteDate = scheduledDeleteDate.plusDays(14L)
    val daysLeft = ChronoUnit.DAYS.between(today, deleteDate).toInt()
    val onDeleteAccountTapped = deleteAccountUtil::onDeleteAccountTapped
    val dialogHelper = deleteAccountUtil.dialogHelper
    val resources = dialogHelper.resources
    // The count is passed twice: once to pick the plural form and once to fill in the format
    // argument.
    val daysLeftText = resources.getQuantityString(2131886081, daysLeft, daysLeft)
    val formattedDate = dialogHelper.dateFormatter.format(scheduledDeleteDate)
    val title = resources.getString(2132017407, daysLeftText)
    val message = resources.getString(2132017406, formattedDate)
    val buttonConfigs = arrayOf(
      SimpleDialogFragment.ButtonConfig(2131362181, 2132017405, 2132083108, 2131099776, null),
      SimpleDialogFragment.ButtonConfig(2131362180, 2132017404, 2132083119, 2131099782, null),
    )
    // A previous dialog is dismissed first, so currentDialog tracks only one. Allowing state loss
    // lets this run after the state is saved.
    dialogHelper.currentDialog?.dismissAllowingStateLoss()
    val fragment = SimpleDialogFragment()
    val bundle = Bundle()
    bundle.putString("titleText", title)
    bundle.putString("message", message)
    bundle.putParcelableArray("buttonConfigs", buttonConfigs)
    bundle.putBoolean("isCancelable", true)
    fragment.arguments = bundle
    fragment.show(dialogHelper.fragmentManager, "DeleteAccountRequestedDialog")
    // A tap on either button runs onDeleteAccountTapped.
    fragment.buttonClickListener = { onDeleteAccountTapped() }
    dialogHelper.currentDialog = fragment
  }
}
