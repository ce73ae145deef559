package ralrotec.levelup

/**
 * The Level-Up config: the subjects, the one picked, whether the info page was passed, and the
 * last navigation with a count so that the same one asked twice is sent twice.
 */
data class LevelUpConfigState(
    val subjects: List<SubjectInfo> = emptyList(),
    val selectedSubjectId: String? = null,
    val page: Int = 0,
    val infoSeen: Boolean = false,
    val isPreviewing: Boolean = false,
    val isLevelUpEnabled: Boolean = true,
    val navigation: NavigationEvent? = null,
    val navigationCount: Int = 0,
)
