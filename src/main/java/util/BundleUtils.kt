/*
 * Delegates typed Parcelable reads from a Bundle to BundleCompat; a missing key gives null.
 */
package util

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.BundleCompat

/** Bundle reads that work the same on every Android version. */
object BundleUtils {

    fun <T : Parcelable> getParcelable(bundle: Bundle, key: String, type: Class<T>): T? =
        BundleCompat.getParcelable(bundle, key, type)
}
