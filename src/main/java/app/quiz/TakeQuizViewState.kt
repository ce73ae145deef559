/*
 * Holds what the quiz screen renders: pager position, header, per-question states, an optional
 * submit button, footer and the ObsaRix sheet.
 */
package app.quiz

import app.obsarix.ObsaRixSheetViewState

internal data class TakeQuizViewState(
  val viewPagerCurrentItem: Int,
  val headerState: HeaderState,
  val questionViewStates: List<*>,
  val submitButtonState: ButtonState?,
  val footerState: FooterState,
  val obsaRixSheetViewState: ObsaRixSheetViewState
)
