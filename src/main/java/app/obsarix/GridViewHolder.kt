package app.obsarix

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A holder of the question grid: a question's cell or the message of an empty tab. */
abstract class GridViewHolder(view: View) : RecyclerView.ViewHolder(view)
