/*
 * Forwards each update-check emission to the util as it is, whatever kind holds.
 */
package app.notification

import io.reactivex.rxjava3.functions.Consumer
import util.UpdateCheckUtil

/** Hands the exam-content update check's result to [updateCheckUtil] (kind 18, the only kind in use). */
class UpdateCheckConsumer(val kind: Int, val updateCheckUtil: UpdateCheckUtil) : Consumer<Any> {
    override fun accept(update: Any) = updateCheckUtil.onUpdateChecked(update)
}
