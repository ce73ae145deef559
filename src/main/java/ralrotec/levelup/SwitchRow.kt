package ralrotec.levelup

/** A subject of the subject page; [checked] when it is the one the quiz will use. */
data class SwitchRow(
    val subjectInfo: SubjectInfo,
    val currentLevelText: String,
    val checked: Boolean,
) : ListRow(1)
