/*
 * Carries out the reminders screen's one-off effects using the presenter's helpers. A time request
 * builds a clock-style picker preset to the requested hour and minute, registers it with the
 * presenter's TimePickerController and shows it. A date request goes to the date-picker helper.
 * The saved outcome shows a confirmation snackbar and pops the back stack. Any other effect does
 * nothing. Both casts throw if the value is not a ReminderEffect or the payload is not a
 * RalsaRoPresenter.
 */
package app.ralsaro

import app.util.TimePickerController
import com.cyriro.android.R
import com.cyriro.android.launch.LaunchActivity
import com.google.android.material.timepicker.MaterialTimePicker
import io.reactivex.rxjava3.functions.Consumer

/**
 * The study reminders screen's effects, MultiCaseCallback's kind 24 on its own (the presenter as
 * [payload]): the time picker, the exam-date picker, and after a save its message, then back.
 */
class ReminderEffectConsumer(@JvmField val payload: Any?) : Consumer<Any> {

    override fun accept(value: Any) {
        val action = value as ReminderEffect
        val isTime = action is ShowTimePickerDialog
        val controller = payload as RalsaRoPresenter
        if (isTime) {
            val timeController: TimePickerController = controller.timePickerController
            val time = (action as ShowTimePickerDialog).time
            val existing = timeController.dialog
            // Any picker still showing is dismissed first, so at most one is tracked.
            // Allowing state loss avoids an exception when this runs after the state is
            // saved.
            existing?.dismissAllowingStateLoss()
            val builder = MaterialTimePicker.Builder()
            builder.setInputMode(MaterialTimePicker.INPUT_MODE_CLOCK)
            builder.setTitleText(R.string.reminder_time_picker_title)
            builder.setHour(time.hour)
            builder.setMinute(time.minute)
            val dialog = builder.build()
            timeController.attach(dialog)
            dialog.show(timeController.fragmentManager, "TimePickerDialog")
            // Kept so the next request can dismiss this dialog.
            timeController.dialog = dialog
        } else if (action is ShowDatePickerDialog) {
            controller.datePickerDialogUtil.show(action.params)
        } else if (action == SaveOutcome.saved) {
            controller.snackbarUtil.show(controller.view.getString(R.string.reminder_time_saved))
            // The cast requires the presenter's navigator to be the LaunchActivity. Popping comes
            // after the snackbar, so the confirmation is posted before the screen is left.
            val navController = (controller.navigator as LaunchActivity).navController
            navController.popBackStack()
        }
    }
}
