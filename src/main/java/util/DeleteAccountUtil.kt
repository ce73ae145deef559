/*
 * Backs the deletion-requested dialog. DialogHelper carries what the dialog needs and remembers
 * the one showing, and cancelDeletionRequest asks the server to keep the account. The request runs
 * on the injected scheduler and its result is handled on the main thread. On success currentDialog
 * is cleared; on failure it stays set and the error goes to the datastore's request handler.
 */
package util

import android.content.res.Resources
import androidx.fragment.app.FragmentManager
import app.core.CurrentDateTimeWrapper
import com.cyriro.android.base.SimpleDialogFragment
import data.Datastore
import data.requestHandler
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler
import java.time.format.DateTimeFormatter

/**
 * The "account deletion requested" dialog's helpers: today's date, the dialog's resources and
 * the tap that keeps the account (the requested deletion is cancelled on the server).
 */
class DeleteAccountUtil(
    val dateProvider: CurrentDateTimeWrapper,
    val dialogHelper: DialogHelper,
    val datastore: Datastore,
    val scheduler: Scheduler,
) {

    /** What the dialog is built with, and the dialog that is showing. */
    class DialogHelper(
        val resources: Resources,
        val dateFormatter: DateTimeFormatter,
        val fragmentManager: FragmentManager,
    ) {
        var currentDialog: SimpleDialogFragment? = null
    }

    /** Cancels the deletion request; once the server agrees, the dialog is no longer current. */
    fun cancelDeletionRequest() {
        datastore.cancelAccountDeletion()
            .subscribeOn(scheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ dialogHelper.currentDialog = null }, datastore.requestHandler)
    }
}
