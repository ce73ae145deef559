package themes

import android.view.View
import com.google.android.material.color.MaterialColors

/** Colours of the view's theme. */
object ThemeColors {
    /** The colour the theme of [view] gives the attribute [attr]. */
    fun resolve(view: View, attr: Int): Int = MaterialColors.getColor(view, attr)
}
