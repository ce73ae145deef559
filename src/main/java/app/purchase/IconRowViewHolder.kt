/*
 * Row holder for the icon layout; the small and large row paddings are read in pixels once and
 * chosen on each bind by title line count.
 */
package app.purchase

import androidx.constraintlayout.widget.ConstraintLayout
import app.dispatch6.InfoBinding
import com.cyriro.android.R

class IconRowViewHolder(val binding: InfoBinding) : RowViewHolder(binding.rootView as ConstraintLayout) {
    val paddingSmall = (binding.rootView as ConstraintLayout).resources.getDimensionPixelSize(
        R.dimen.rowPadding_small
    )
    val paddingLarge = (binding.rootView as ConstraintLayout).resources.getDimensionPixelSize(
        R.dimen.rowPadding_large
    )
}
