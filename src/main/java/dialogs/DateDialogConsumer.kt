/*
 * Adapts a DateDialog to an RxJava Consumer, so each emitted value opens the date picker.
 */
package dialogs

import app.util.DateDialog
import io.reactivex.rxjava3.functions.Consumer
import util.DatePickerParams

/** Opens the date picker of [dateDialog] on the params it is given. */
class DateDialogConsumer(private val kind: Int, private val dateDialog: DateDialog) : Consumer<Any> {
    override fun accept(params: Any) {
        // The value must be a DatePickerParams; any other type throws ClassCastException at this
        // cast.
        dateDialog.show(params as DatePickerParams)
    }
}
