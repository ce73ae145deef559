/*
 * Immutable snapshot of everything the settings tab shows, produced by
 * SettingsTabViewModel.mapOutput.
 */
package app.settings

data class SettingsTabViewState(
    val titleText: String,
    val titleMaxLines: Int,
    val subtitleText: String,
    val subtitleVisibility: Int,
    val examCardRow: ToggleRow,
    val studyPlanCardRow: StudyPlanCardRow?,
    val itemRows: List<SettingsRow>,
    val footerRow: FragmentActivityHost,
)
