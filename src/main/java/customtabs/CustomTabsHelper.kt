/*
 * Opens a URI in a browser that offers the Custom Tabs service, using plain intents and no support
 * library. It reports false, without starting anything, when no such service is installed.
 */
package customtabs

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

/**
 * Opens links in a Custom Tab. The protocol is plain intents: a browser that offers the Custom
 * Tabs service shows a VIEW intent carrying the session extra as a tab over the app.
 */
object CustomTabsHelper {
    private const val ACTION_CUSTOM_TABS_CONNECTION = "android.support.customtabs.action.CustomTabsService"
    private const val EXTRA_SESSION = "android.support.customtabs.extra.SESSION"

    /** False when no installed browser offers Custom Tabs; the caller then opens the link its own way. */
    fun openInCustomTab(context: Context, uri: Uri): Boolean {
        // Queries for the Custom Tabs service action and takes the first match's package; an empty
        // result returns false here.
        val browser = context.packageManager
            .queryIntentServices(Intent(ACTION_CUSTOM_TABS_CONNECTION), 0)
            .firstOrNull()?.serviceInfo?.packageName
            ?: return false

        // Pinned to that browser's package; the session extra holding a null binder is what marks
        // the VIEW intent as a Custom Tab request.
        val intent = Intent(Intent.ACTION_VIEW, uri)
            .setPackage(browser)
            .putExtras(Bundle().apply { putBinder(EXTRA_SESSION, null) })
        context.startActivity(intent)
        // True means only that the intent was started.
        return true
    }
}
