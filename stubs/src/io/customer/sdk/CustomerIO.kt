// Stand-in for the Customer.io SDK's client (not served): only the members the app calls. It
// keeps which profile is identified.
package io.customer.sdk

class CustomerIO private constructor() {

    /**
     * No identify() here, so identifier stays null.
     */
    var identifier: String? = null
        private set

    fun clearIdentify() {
        identifier = null
    }

    companion object {
        private val instance = CustomerIO()

        @JvmStatic
        fun instance(): CustomerIO = instance
    }
}
