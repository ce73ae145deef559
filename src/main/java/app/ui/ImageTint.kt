/*
 * Applies a colour resource to an image view as a single tint.
 */
package app.ui

import android.content.res.ColorStateList
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat

/** Tints the image with a color resource. */
fun ImageView.setImageTint(@ColorRes colorRes: Int) {
    // ColorStateList.valueOf gives every view state the same resolved colour.
    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(ContextCompat.getColor(context, colorRes)))
}
