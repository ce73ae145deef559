/*
 * Opens the Android settings page for whichever permission the reminders still lack, checked at
 * tap time rather than read from the view state. The notification permission is checked first, and
 * exact alarms only once notifications are granted. When both are granted, the tap does nothing.
 */
package app.ralsaro

import android.content.Intent
import io.reactivex.rxjava3.functions.Consumer

/**
 * The reminders screen's action button, MultiTargetAdapter's kind 23 on its own (the presenter as
 * [target]): Android's notification settings while notifications are not allowed, else its
 * exact-alarm settings while those are not.
 */
class ReminderPermissionConsumer(@JvmField val target: Any?) : Consumer<Any> {

    override fun accept(value: Any) {
        // The cast only asserts that the click carries Unit; any other value throws.
        value as Unit
        val handler = target as RalsaRoPresenter
        val hasNotificationPermission = handler.permissionUtil.hasNotificationPermission()
        val context = handler.view.requireActivity()
        if (!hasNotificationPermission) {
            val intent = Intent("android.settings.APP_NOTIFICATION_SETTINGS")
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
            context.startActivity(intent)
        } else if (!handler.alarmManagerWrapper.canScheduleExactAlarms()) {
            context.startActivity(Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM"))
        }
    }
}
