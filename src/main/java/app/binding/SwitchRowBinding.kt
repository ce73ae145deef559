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

/** The views of layout stats_upgrade_button_row: the stats tab's upgrade row, a label over a button. */
class SwitchRowBinding(
    private val rootView: ConstraintLayout,
    val upgradeButton: Button,
    val label: TextView,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SwitchRowBinding =
            bind(inflater.inflate(R.layout.stats_upgrade_button_row, parent, attachToParent))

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
