/*
 * Extension that tints an ImageView from a colour resource.
 */
package images

import android.content.res.ColorStateList
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat

/** Tints the image with the colour resource [colorRes]. */
fun ImageView.setTintColorRes(colorRes: Int) {
    // The colour is resolved against the view's own context, so a themed colour resource gives the
    // current theme's value.
    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(ContextCompat.getColor(context, colorRes)))
}
