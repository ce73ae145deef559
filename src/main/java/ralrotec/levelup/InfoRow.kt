package ralrotec.levelup

/** The preview note at the end of the subject page. */
object InfoRow : ListRow(3)
