package ralrotec.levelup

/** The title row at the top of the subject page. */
typealias LinkRow = HeaderRow
