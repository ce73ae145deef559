/*
 * Extracts the route name from an incoming link so deep links can be dispatched by it.
 */
package deeplink

import android.net.Uri

/**
 * The path a deep link names: its path on the web ("https://host/emailAuth?..." gives
 * "emailAuth"), or the host of an app link ("scheme://referrals" gives "referrals"). Null when
 * the link names neither.
 */
fun getDeepLinkPath(uri: Uri): String? {
    val path = uri.pathSegments.joinToString("/")
    if (path.isNotEmpty()) return path
    // A web link with an empty path names nothing; for any other scheme the host serves as the
    // path, and an empty or missing host gives null.
    return if (uri.scheme == "http" || uri.scheme == "https") null else uri.host?.takeIf { it.isNotEmpty() }
}
