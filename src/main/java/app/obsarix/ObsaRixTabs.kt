/*
 * Maps question grid tabs to their titles and view ids, and back again.
 */
package app.obsarix

import com.cyriro.android.R

/** The tab's title on the question grid sheet. */
val ObsaRixTab.titleRes: Int
    get() = when (this) {
        // A when over the enum must be exhaustive, so a new tab does not compile until it has a
        // title. Because ids are ordinals, obsaRixTabOf reverses tabId, and any id outside 0 to 3
        // throws ArrayIndexOutOfBoundsException.
        ObsaRixTab.ALL -> R.string.question_grid_tab_all
        ObsaRixTab.FLAGGED -> R.string.question_grid_tab_flagged
        ObsaRixTab.UNANSWERED -> R.string.question_grid_tab_unanswered
        ObsaRixTab.ANSWERED -> R.string.question_grid_tab_answered
    }

/** The id of the tab's view on the sheet: its place among the tabs. */
val ObsaRixTab.tabId: Int get() = ordinal

/** The tab whose view has [id]. */
fun obsaRixTabOf(id: Int): ObsaRixTab = ObsaRixTab.values()[id]
