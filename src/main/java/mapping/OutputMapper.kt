/*
 * A single-method interface, usable as a lambda, that turns a value into a screen output.
 */
package mapping

/** Maps a value to the output a screen acts on (MultiDispatcher kind 6). */
fun interface OutputMapper {
    fun mapOutput(value: Any?): Any?
}
