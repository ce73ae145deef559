/*
 * Reports whether notifications can be shown, picking the check by the running Android version.
 */
package app.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

/** Whether Android lets the app post notifications (a runtime permission from Android 13 on). */
class PermissionUtil(private val context: Context) {

    fun hasNotificationPermission(): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) ==
                PackageManager.PERMISSION_GRANTED
        } else {
            // Before Android 13 there is no such permission, so the user's notification switch for
            // the app decides instead.
            NotificationManagerCompat.from(context).areNotificationsEnabled()
        }
}
