package web

import android.net.Uri
import com.cyriro.android.api.UtmParams

/** Links the app shares say where they were shared from. */
object BundleUtils {

    /** [uri] with utm_source and utm_content from [utmParams], in lower case like the app's other links (app_settings). */
    fun appendUtm(uri: Uri, utmParams: UtmParams): Uri = uri.buildUpon()
        .appendQueryParameter("utm_source", utmParams.source.name.lowercase())
        .appendQueryParameter("utm_content", utmParams.content.name.lowercase())
        .build()
}
