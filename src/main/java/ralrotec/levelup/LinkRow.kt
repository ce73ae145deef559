package ralrotec.levelup

/** The title row at the top of the subject page. */
data class LinkRow(val link: String) : ListRow(0)
