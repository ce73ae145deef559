/*
 * A view binding shared by two row layouts and told apart by kind. The second view reads as a
 * background on a kind 0 row and as a label on a kind 1 row. inflate and bind only handle the
 * stats upgrade row, so they always produce kind 1.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.cyriro.android.R

/**
 * The views of a row with a button and one more view. [kind] says which layout: 0 the settings
 * tab's button row (button, background), 1 stats_upgrade_button_row, the stats tab's upgrade row
 * (a label over a button).
 */
class SwitchRowBinding(
    private val rootView: ConstraintLayout,
    val button: Button,
    val second: View,
    val kind: Int,
) : ViewBinding {

    /**
     * This constructor always sets kind 1.
     */
    constructor(rootView: ConstraintLayout, upgradeButton: Button, label: TextView) :
        this(rootView, upgradeButton, label, 1)

    // kind 0: settings tab button row
    val background: View get() = second

    // kind 1: stats upgrade row
    val upgradeButton: Button get() = button
    /**
     * The cast runs on every read and throws a ClassCastException when the second view is not a
     * TextView.
     */
    val label: TextView get() = second as TextView

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SwitchRowBinding =
            bind(inflater.inflate(R.layout.stats_upgrade_button_row, parent, attachToParent))

        /**
         * Looks up the button, then the label; a missing id throws a NullPointerException naming
         * it.
         */
        @JvmStatic
        fun bind(view: View): SwitchRowBinding = SwitchRowBinding(
            view as ConstraintLayout,
            find(view, R.id.stats_upgrade_button),
            find(view, R.id.stats_upgrade_label),
        )

        private fun <T : View> find(view: View, id: Int): T = ViewBindings.findChildViewById(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
