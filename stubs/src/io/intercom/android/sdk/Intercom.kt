// Stand-in for the Intercom SDK (not served): only the members the app calls. It keeps the
// signed-in identity in memory instead of sending it to Intercom.
package io.intercom.android.sdk

import io.intercom.android.sdk.identity.Registration

class Intercom private constructor() {

    var identifiedUser: Registration? = null
        private set

    fun loginIdentifiedUser(registration: Registration) {
        identifiedUser = registration
    }

    fun logout() {
        identifiedUser = null
    }

    companion object {
        private val client = Intercom()

        @JvmStatic
        fun client(): Intercom = client
    }
}
