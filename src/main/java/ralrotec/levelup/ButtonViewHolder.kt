package ralrotec.levelup

import android.view.View

/** The level button row and the alert row of SubjectListAdapter; they bind nothing. */
class ButtonViewHolder(view: View) : BaseViewHolder(view)
