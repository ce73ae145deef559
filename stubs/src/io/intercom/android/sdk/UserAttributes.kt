// Stand-in for the Intercom SDK (not served): the user's attributes as the app builds them.
package io.intercom.android.sdk

class UserAttributes private constructor(
    val email: String?,
    val name: String?,
    val customAttributes: Map<String, Any>,
) {

    class Builder {
        private var email: String? = null
        private var name: String? = null
        private val customAttributes = mutableMapOf<String, Any>()

        fun withEmail(email: String?): Builder = apply { this.email = email }

        fun withName(name: String?): Builder = apply { this.name = name }

        fun withCustomAttributes(attributes: Map<String, Any>): Builder = apply { customAttributes.putAll(attributes) }

        fun build(): UserAttributes = UserAttributes(email, name, customAttributes.toMap())
    }
}
