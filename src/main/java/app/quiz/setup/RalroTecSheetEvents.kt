package app.quiz.setup

import app.analytics.ChoosePlanSource
import io.reactivex.rxjava3.core.Observable

/** The results of the sheets the controller shows: the quiz each one asks to start. */
@Suppress("UNCHECKED_CAST")
val RalroTecBottomSheetController.startQuizClicks: Observable<RalroTecResult>
    get() = configEventsView as Observable<RalroTecResult>

/** The sheets' requests for the plan sheet, by source. */
@Suppress("UNCHECKED_CAST")
val RalroTecBottomSheetController.upgradeClicks: Observable<ChoosePlanSource>
    get() = dismissEventsView as Observable<ChoosePlanSource>
