package ralrotec.levelup

import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

/** A page of the Level-Up config pager. */
abstract class LevelUpViewHolder(view: FrameLayout) : RecyclerView.ViewHolder(view)
