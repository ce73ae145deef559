/*
 * Builds per-exam keys as examKey, a hyphen, then the name.
 */
package app.account

/** Names of the per-exam preference keys. */
object SelectedExamStore {
    @JvmStatic
    fun keyFor(examKey: String, name: String): String = "$examKey-$name"
}
