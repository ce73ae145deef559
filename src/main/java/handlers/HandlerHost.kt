/*
 * Lets a host take a listener together with its options, name and key.
 */
package handlers

import keys.HandlerKey

/** Takes a listener to run under [options], named [name] and filed under [key]. */
fun interface HandlerHost {
    fun register(listener: () -> Any?, options: HandlerOptions, name: String, key: HandlerKey)
}
