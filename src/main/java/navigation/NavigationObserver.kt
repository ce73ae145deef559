/*
 * Exposes the activity whose navigation a back action uses.
 */
package navigation

import android.app.Activity

/** Navigates back in [activity]'s graph (MultiDispatcher's default kind). */
interface NavigationObserver {
    val activity: Activity
}
