/*
 * Describes, as plain values, what a study tab action leads to, so the view model can decide it
 * and the presenter carry it out; a dialog effect wraps the effect to run once the dialog is
 * confirmed.
 */
package app.galvevan

import app.rx.ConfigSheetParams
import com.cyriro.android.takequiz.TakeQuizParams

/** What a tap on the study tab leads to; GalveVanPresenter.handleEffect carries it out. */
sealed class GalveVanEffect

/** Opens the quiz screen with a new quiz. */
data class StartQuiz(val params: TakeQuizParams) : GalveVanEffect()

/** Opens the quiz screen with the quiz in progress. */
data class ResumeQuiz(val params: TakeQuizParams) : GalveVanEffect()

/** Opens the timed quiz's setup sheet. */
object ShowTimedRalroTec : GalveVanEffect()

/** Opens the setup sheet for [params]. */
data class ShowRalroTecSheet(val params: ConfigSheetParams) : GalveVanEffect()

/** Asks to confirm the exam before [action], for a quiz with [params]. */
data class ShowExamDialog(val params: TakeQuizParams, val action: GalveVanEffect) : GalveVanEffect()

/** Opens the referrals sheet. */
object ShowReferrals : GalveVanEffect()

/** Tells that the exam has no details yet. */
object ShowExamDialogWithoutDetails : GalveVanEffect()

/**
 * Returned when a tap needs nothing done, such as with no exam selected or an unhandled mode, so
 * callers never get null.
 */
object NoEffect : GalveVanEffect()
