/*
 * Row holder for the comparison layout that reads the large and small row paddings once, so
 * binding can pick one by title line count.
 */
package app.purchase

import androidx.constraintlayout.widget.ConstraintLayout
import app.core.FourViewBinding
import com.cyriro.android.R

class ComparisonRowViewHolder(val binding: FourViewBinding) : RowViewHolder(binding.first as ConstraintLayout) {
    val paddingLarge = (binding.first as ConstraintLayout).resources.getDimensionPixelSize(R.dimen.rowPadding_large)
    val paddingSmall = (binding.first as ConstraintLayout).resources.getDimensionPixelSize(R.dimen.rowPadding_small)
}
