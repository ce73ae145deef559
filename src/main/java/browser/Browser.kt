/*
 * Opens a URI in whichever app handles ACTION_VIEW for it.
 */
package browser

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens [uri] in the browser (a new task when [context] is not an activity). */
fun openUrl(context: Context, uri: Uri) {
    val intent = Intent(Intent.ACTION_VIEW, uri)
    // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, and without
    // it startActivity throws.
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}
