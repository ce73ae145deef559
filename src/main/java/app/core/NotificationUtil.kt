/*
 * Removes a shown notification of the given type, matched by the type's id with no tag.
 */
package app.core

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import app.notification.NotificationType

class NotificationUtil(private val context: Context) {
    fun cancel(type: NotificationType) = NotificationManagerCompat.from(context).cancel(type.id)
}
