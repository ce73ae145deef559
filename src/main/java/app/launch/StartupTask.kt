package app.launch

import app.account.ExamUpdateSelector
import app.account.NoExamUpdate

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Action

import app.notification.UpdateCheckConsumer

import rx.applyRequestHandling

import data.requestHandler

/**
 * One of:
 *
 * 0) Loads the update state of the selected exam and hands the result to the update check util.
 * Otherwise) Shows the delete account requested dialog.
 */
class StartupTask(
  val model: AccountModel,
  val kind: Int,
) : Action {
  override fun run() {
    // Any kind other than 0 shows the delete account dialog. DeepLinkReceiver uses 1.
    when (kind) {
      0 -> {
        val updateCheckUtil = model.updateCheckUtil
        val datastore = updateCheckUtil.datastore
        val examData = datastore.selectedExamData.examData
        // Without selected exam data there is nothing to check, so the result defaults to
        // NoExamUpdate.NONE.
        val update = if (examData != null) {
          applyRequestHandling(
            datastore.restorePurchases().flatMap { datastore.syncBundle() }.flatMap { ExamUpdateSelector(examData).apply(it) as Single<Any> },
            datastore.requestHandler,
          )
        } else {
          Single.just<Any>(NoExamUpdate.NONE)
        }
        update
          .observeOn(AndroidSchedulers.mainThread())
          .onErrorResumeWith(Single.just(NoExamUpdate.NONE))
          .subscribeOn(updateCheckUtil.scheduler)
          .subscribe(UpdateCheckConsumer(18, updateCheckUtil))
      }
      else -> model.showDeleteAccountDialog()
    }
  }
}
