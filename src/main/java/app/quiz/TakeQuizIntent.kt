/*
 * Taps that carry no data are single objects; data classes carry the chosen sheet tab or the new
 * premium flag.
 */
package app.quiz

import app.obsarix.ObsaRixTab

/** What the user did on the quiz screen, reduced by TakeQuizViewModel.reduce. */
object CloseTapped

object DialogDismissed

object EndQuizTapped

object RetryTapped

object ShowPassageTapped

object ShowExplanationTapped

data class ObsaRixSheetTabSelected(val tab: ObsaRixTab)

data class PremiumStatusChanged(val hasPremiumAccess: Boolean)
