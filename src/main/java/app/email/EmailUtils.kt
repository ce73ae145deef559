package app.email

object EmailUtils {
    /** The part after the last '@', lowercased; null when there is none. */
    fun getDomain(email: String): String? =
        email.substringAfterLast('@', "").takeIf { it.isNotEmpty() }?.lowercase()
}
