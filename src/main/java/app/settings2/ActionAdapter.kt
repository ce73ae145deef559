/*
 * A Consumer for the dialog's button presses; its accept ignores the button id, so handing it a
 * press changes nothing.
 */
package app.settings2

import io.reactivex.rxjava3.functions.Consumer

/**
 * The confirm button of the exam settings screen's two-button dialog (kind 9). The dialog closes
 * itself on the press, and no request of this screen waits on the answer, so nothing more runs.
 */
internal class ActionAdapter(private val kind: Int, private val owner: ExamSettingsPresenter) : Consumer<Any> {
    override fun accept(buttonId: Any) = Unit
}
