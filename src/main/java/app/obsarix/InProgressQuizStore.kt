package app.obsarix

import android.widget.LinearLayout

/** The holder of an empty tab's message; its layout holds the whole message, so nothing is bound. */
class InProgressQuizStore(view: LinearLayout) : GridViewHolder(view)
