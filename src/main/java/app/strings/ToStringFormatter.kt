/*
 * Appends a last Int or Boolean and then the closing text to the builder, and returns everything
 * the builder holds.
 */
package app.strings

/** Ends a data class's toString: the last value, then the closing text. */
object ToStringFormatter {

    @JvmStatic
    fun finish(builder: StringBuilder, value: Int, end: String): String =
        builder.append(value).append(end).toString()

    @JvmStatic
    fun finish(builder: StringBuilder, value: Boolean, end: String): String =
        builder.append(value).append(end).toString()
}
