/*
 * The plan screen's small types: the config and state that PlanViewModel exposes, and the close
 * callback that a PlanScreen carries.
 */
package plans

/** Whether the plan screen was opened to make a choice (rather than to show a result). */
data class PlanConfig(val isChoice: Boolean)

data class PlanState(val config: PlanConfig)

/** The plan screen's model as MultiDispatcher reads it. */
interface PlanViewModel {
    fun getState(): PlanState
}

fun interface CloseHandler {
    fun close()
}

/** A plan screen that closes when its close item (R.id.plan_screen_close) is tapped. */
interface PlanScreen {
    val closeHandler: CloseHandler
}
