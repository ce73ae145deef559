package ralrotec.levelup

/** A page of the Level-Up config; [viewType] picks its view holder in LevelUpConfigAdapter. */
sealed class LevelUpConfigPageViewState(val viewType: Int) {

    /** The page that explains Level-Up. */
    object LevelUpInfoPageViewState : LevelUpConfigPageViewState(0)

    /** The subject page: its title row, the subjects, and the preview note when [showInfoRow]. */
    data class LevelUpSelectSubjectsPageViewState(
        val link: String,
        val subjectRows: List<ListRow>,
        val showInfoRow: Boolean,
    ) : LevelUpConfigPageViewState(1)
}
