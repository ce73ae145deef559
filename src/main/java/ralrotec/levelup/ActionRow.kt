package ralrotec.levelup

/** The row that opens the plan picker. */
object ActionRow : ListRow(2)
