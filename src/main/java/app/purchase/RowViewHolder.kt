package app.purchase

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The base of the comparison table's row holders. */
open class RowViewHolder(view: View) : RecyclerView.ViewHolder(view)
