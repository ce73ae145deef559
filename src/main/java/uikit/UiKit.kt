/*
 * Wraps ImageView.setImageResource as a shared view helper.
 */
package uikit

import android.widget.ImageView

/** Small view helpers shared by the screens. */
object UiKit {
    /** Shows the drawable [iconRes] in [view]. */
    fun setIcon(view: ImageView, iconRes: Int) {
        view.setImageResource(iconRes)
    }
}
