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

    /** The attributes last sent for the signed-in user; cleared with the identity on logout. */
    var userAttributes: UserAttributes? = null
        private set

    fun updateUser(attributes: UserAttributes) {
        userAttributes = attributes
    }

    fun logout() {
        identifiedUser = null
        userAttributes = null
    }

    companion object {
        private val client = Intercom()

        @JvmStatic
        fun client(): Intercom = client
    }
}
