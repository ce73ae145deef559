package ralrotec.levelup

/** A title of SubjectListAdapter; always type 0. */
data class HeaderRow(val title: String) : ListRow(0)
