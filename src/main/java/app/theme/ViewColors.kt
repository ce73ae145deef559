package app.theme

import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import colors.ColorUtils

/** The color of a color resource in this view's theme. */
@ColorInt
fun View.resolveColor(@ColorRes colorRes: Int): Int = ColorUtils.resolveColor(this, colorRes)
