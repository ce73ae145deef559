/*
 * Turns a MaterialTimePicker's buttons into two streams: attach registers listeners that post a
 * picked time or a cancel to the channels exposed as onTimeSelected and onTimePickerCanceled.
 */
package app.util

import androidx.fragment.app.FragmentManager
import app.events.EventChannel
import com.google.android.material.timepicker.MaterialTimePicker
import io.reactivex.rxjava3.core.Observable
import java.time.LocalTime

/** The reminder time picker shown in [fragmentManager]: a picked time arrives on [onTimeSelected], a cancel on [onTimePickerCanceled]. */
class TimePickerController(val fragmentManager: FragmentManager) {

    /** The picker on screen, dismissed before another shows. */
    var dialog: MaterialTimePicker? = null

    private val selections = EventChannel<LocalTime>()
    private val cancels = EventChannel<Unit>()

    val onTimeSelected: Observable<LocalTime> get() = selections
    val onTimePickerCanceled: Observable<Unit> get() = cancels

    fun attach(dialog: MaterialTimePicker) {
        // Reads the picker's hour and minute at the moment of the tap, so 2:30 PM arrives as
        // 14:30.
        dialog.addOnPositiveButtonClickListener { selections.post(LocalTime.of(dialog.hour, dialog.minute)) }
        dialog.addOnNegativeButtonClickListener { cancels.post(Unit) }
        // Back or an outside tap is reported on the same stream as the cancel button.
        dialog.addOnCancelListener { cancels.post(Unit) }
    }
}
