package app.obsarix

import android.widget.FrameLayout
import app.core.ResourceHolder

/**
 * The binding root must be a FrameLayout, otherwise construction throws ClassCastException.
 */
class CellViewHolder(val binding: ResourceHolder) : GridViewHolder(binding.root as FrameLayout)
