package ralrotec.levelup

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row of SubjectListAdapter. */
abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
