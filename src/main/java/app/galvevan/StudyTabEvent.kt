/*
 * Models the study tab's taps as events that each answer two questions through overridable
 * defaults: which quiz they ask for, and whether they open the plan sheet. The defaults are no
 * quiz and no plan sheet, so one stream of events can be filtered both ways.
 */
package app.galvevan

import app.analytics.ChoosePlanSource
import io.reactivex.rxjava3.core.Maybe
import quiz.QuizMode

/** A quiz the study tab asks for: a new one of [mode], or the one left unfinished. */
data class QuizRequest(val mode: QuizMode, val resume: Boolean = false)

/** A tap on one of the study tab's quiz cards or its upgrade link. */
sealed class StudyTabEvent {

    /** The quiz this tap asks for; empty when it asks for none. */
    open fun toQuizRequest(): Maybe<QuizRequest> = Maybe.empty()

    /** Whether this tap opens the plan sheet, from [choosePlanSource]. */
    open val opensChoosePlan: Boolean get() = false

    /**
     * Defaults to the study tab; only UpgradeTapped supplies its own source.
     */
    open val choosePlanSource: ChoosePlanSource get() = ChoosePlanSource.STUDY_TAB

    /** A new quiz of [mode]. */
    data class QuizTapped(val mode: QuizMode) : StudyTabEvent() {
        override fun toQuizRequest(): Maybe<QuizRequest> = Maybe.just(QuizRequest(mode))
    }

    /** The unfinished quiz's card. */
    object ResumeTapped : StudyTabEvent() {
        /**
         * Resume carries UNKNOWN as its mode; effectFor checks resume before the mode, so the mode
         * is never read.
         */
        override fun toQuizRequest(): Maybe<QuizRequest> = Maybe.just(QuizRequest(QuizMode.UNKNOWN, resume = true))
    }

    /** A locked card: asks for the plan sheet. */
    data class UpgradeTapped(override val choosePlanSource: ChoosePlanSource) : StudyTabEvent() {
        /**
         * The only event that opens the plan sheet; it asks for no quiz.
         */
        override val opensChoosePlan: Boolean get() = true
    }
}
