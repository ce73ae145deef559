/*
 * Holds the last advertising id read from Play services, null until refresh first completes.
 */
package app.core

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient

/** Keeps the device's advertising id; refresh() asks Play services again (blocking). */
class AdvertisingIdClientWrapper(private val context: Context) {
    /**
     * Volatile so that an id set on a background thread is seen by other threads.
     */
    @Volatile
    var id: String? = null
        private set

    fun refresh() {
        id = AdvertisingIdClient.getAdvertisingIdInfo(context).id
    }
}
