package app.quiz.setup

import android.view.View

import com.google.android.material.button.MaterialButton
import com.cyriro.android.base.SimpleDialogFragment
/** Shared click handler; [id] selects which screen's action runs. */
class ActionClickListener(
    private val target: Any,
    private val id: Int,
    private val data: Any?
) : View.OnClickListener {
    /**
     * Each branch casts target and data to the types its id was created with. A mismatched pair
     * fails with ClassCastException at click time, not when the listener is built.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View) {
        when(id) {
            6 -> {
                val dialog = target as SimpleDialogFragment
                // The dialog callback receives the clicked button's view id, so one callback can
                // tell the buttons apart.
                val button: View = data as MaterialButton
                val callback = dialog.onButtonClick
                if (callback != null) {
                    (callback as (Int) -> Unit).invoke(button.id)
                }
                // Dismisses whether or not a callback was set.
                dialog.dismiss()
            }
        }
    }
}
