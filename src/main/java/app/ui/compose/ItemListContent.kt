/*
 * Content lambda that passes its captured items, callbacks and flags to QuestionGridBinding.render
 * along with the composer it receives.
 */
package app.ui.compose

import questions.QuestionGridBinding
import runtime.ChangedFlags
import runtime.ComposerScope

internal class ItemListContent(
    val items: List<Any?>,
    val onDismissRequest: (Any?) -> Unit,
    val onActionClick: (Any?) -> Unit,
    val onDismiss: (Any?) -> Unit,
    val onFinish: Boolean,
    val onSelect: Int,
    val changed: Int,
) : (Any?, Any?) -> Any {
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any {
        val composer = p1 as ComposerScope
        (p2 as Number).toInt()
        // Sets the low bit of the captured changed flags before ChangedFlags.update; for example,
        // 4 becomes 5.
        QuestionGridBinding.render(items, onDismissRequest, onActionClick, onDismiss, onFinish, onSelect, composer, ChangedFlags.update(changed or 1))
        return Unit
    }
}
