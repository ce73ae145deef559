/*
 * Subject list row with view type 1, holding its display state.
 */
package ralrotec.levelup

data class SubjectRow(
    val subjectInfo: SubjectInfo,
    val currentLevelText: String,
    val isSelected: Boolean,
    val backgroundRes: Int,
) : ListRow(1)
