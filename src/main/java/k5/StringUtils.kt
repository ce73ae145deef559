/*
 * Appends each part to the given builder and returns its whole contents.
 */
package k5

/** Joins parts into one string through a builder. */
object StringUtils {
    /**
     * Text already in the builder stays in front of the parts.
     */
    fun concat(builder: StringBuilder, vararg parts: Any?): String {
        for (part in parts) builder.append(part)
        return builder.toString()
    }
}
