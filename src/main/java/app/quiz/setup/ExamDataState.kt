/*
 * Routes a sheet's callback value to one of the controller's two event channels by kind; every
 * kind but 0 goes to the dismiss events.
 */
package app.quiz.setup

import app.analytics.ChoosePlanSource
import app.events.EventChannel

/**
 * A set-up sheet's action, handed back to the [controller] that showed the sheet: [kind] 0 (the
 * primary action) posts the sheet's result to the controller's config events, kind 1 (the
 * secondary action) posts the source of a plan-sheet request to its dismiss events.
 */
class ExamDataState(
    private val controller: RalroTecBottomSheetController,
    private val kind: Int,
) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (kind) {
            // Example: kind 0 with QuestionCountResult(10) posts that result to configEvents; a
            // value of the wrong type makes its cast throw.
            0 -> (controller.configEvents as EventChannel<RalroTecResult>).post(value as RalroTecResult)
            else -> (controller.dismissEvents as EventChannel<ChoosePlanSource>).post(value as ChoosePlanSource)
        }
    }
}
