/*
 * Grid view holder that keeps the four-view binding for question cells.
 */
package app.obsarix

import android.widget.FrameLayout
import app.core.FourViewBinding

class CellViewHolder(val binding: FourViewBinding) : GridViewHolder(binding.root as FrameLayout)
