/*
 * Resolves the app's notification manager once, when the object is created, from the given
 * context.
 */
package notifications

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/** The notification manager of [context]'s app. */
class NotificationAccess(context: Context) {
    val manager: NotificationManagerCompat = NotificationManagerCompat.from(context)
}
