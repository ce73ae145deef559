/*
 * Immutable sheet state: selected tab, four count labels, nullable cell list, grid span count.
 */
package app.obsarix

data class ObsaRixSheetViewState(
    val selectedTab: ObsaRixTab,
    val allCountText: String,
    val flaggedCountText: String,
    val unansweredCountText: String,
    val answeredCountText: String,
    val cells: List<GridCell>?,
    val gridSpanCount: Int,
)
