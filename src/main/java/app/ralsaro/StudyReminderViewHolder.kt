package app.ralsaro

import androidx.recyclerview.widget.RecyclerView

/** Holds one [StudyReminderSwitchCard]; the adapter binds the card itself. */
class StudyReminderViewHolder(card: StudyReminderSwitchCard) : RecyclerView.ViewHolder(card)
