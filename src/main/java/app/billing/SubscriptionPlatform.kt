/*
 * Maps a subscription's source to a store constant.
 */
package app.billing

/** The store a subscription was bought in; OTHER for plans granted outside a store. */
enum class SubscriptionPlatform {
    APPLE,
    GOOGLE,
    STRIPE,
    OTHER;

    /**
     * Names match without regard to case, so "google" gives GOOGLE; null or an unknown source
     * gives OTHER.
     */
    companion object {
        /** The server's "source" of a subscription, e.g. "google". */
        fun fromSource(source: String?): SubscriptionPlatform =
            values().firstOrNull { it.name.equals(source, ignoreCase = true) } ?: OTHER
    }
}
