/*
 * Looks up colour resources through a view's context.
 */
package colors

import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** Colour resources resolved against a view's own context, so its theme applies. */
object ColorUtils {

    /**
     * ContextCompat.getColor applies the context's theme on Android 6 and later, so themed colour
     * resources follow the view's theme.
     */
    @ColorInt
    fun resolveColor(view: View, @ColorRes colorRes: Int): Int = ContextCompat.getColor(view.context, colorRes)

    /** The same as [resolveColor], under the name some widgets call it by. */
    @ColorInt
    fun getColor(view: View, @ColorRes colorRes: Int): Int = resolveColor(view, colorRes)
}
