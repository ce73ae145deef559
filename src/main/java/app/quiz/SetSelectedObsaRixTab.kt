/*
 * Action carrying the ObsaRixTab that becomes the selected tab.
 */
package app.quiz

import app.obsarix.ObsaRixTab

data class SetSelectedObsaRixTab(val tab: ObsaRixTab) : Action()
