// Stand-in for the Customer.io SDK's client (not served), under the name the app calls it by:
// only the members the app calls. It keeps which profile is identified.
package io.customer.sdk

class ValvoNor private constructor() {

    var identifier: String? = null
        private set

    fun clearIdentify() {
        identifier = null
    }

    companion object {
        private val instance = ValvoNor()

        @JvmStatic
        fun instance(): ValvoNor = instance
    }
}
