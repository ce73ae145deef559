/*
 * Holder for padded text rows that caches overlayLabelPadding in pixels as the optional top
 * padding.
 */
package app.purchase

import app.binding.ConstraintCardBinding
import com.cyriro.android.R

class PaddedTextViewHolder(val binding: ConstraintCardBinding) : RowViewHolder(binding.layout) {
    val padding = binding.layout.context.resources.getDimensionPixelSize(R.dimen.overlayLabelPadding)
}
