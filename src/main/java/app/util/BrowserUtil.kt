/*
 * Opens a link through browser.openUrl; a string URL is first parsed with Uri.parse.
 */
package app.util

import android.content.Context
import android.net.Uri
import browser.openUrl

/** Opens links in the browser from [context]. */
class BrowserUtil(val context: Context) {

    fun open(uri: Uri) = openUrl(context, uri)

    fun open(url: String) = open(Uri.parse(url))
}
