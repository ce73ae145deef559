/*
 * Puts the prefix before the value's text; a null value gives the prefix followed by null.
 */
package app.text

/** String building as the compiled code calls it: the value comes first, its prefix second. */
object StringUtils {
    fun concat(value: Any?, prefix: String): String = prefix + value
}
