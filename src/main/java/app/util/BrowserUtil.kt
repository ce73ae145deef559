package app.util

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens web pages in the device's browser. */
class BrowserUtil(val context: Context) {

    fun open(url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
