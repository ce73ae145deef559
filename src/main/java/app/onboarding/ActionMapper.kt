/*
 * Turns Rx stream items into onboarding actions. Types 0 and 1 ignore the item and return BACK or
 * NEXT, type 2 wraps an index in PageSelected, and any other type wraps a TapEvent.
 */
package app.onboarding

class ActionMapper(val type: Int) : io.reactivex.rxjava3.functions.Function<Any, Any> {
    companion object {
        @JvmField
        val NAV_BACK_MAPPER = ActionMapper(0)

        @JvmField
        val NAV_NEXT_MAPPER = ActionMapper(1)

        @JvmField
        val PAGE_SELECT_MAPPER = ActionMapper(2)

        @JvmField
        val TAP_MAPPER = ActionMapper(3)
    }

    override fun apply(value: Any): Any {
        return when (type) {
            0 -> TapEvents.BACK
            1 -> TapEvents.NEXT
            2 -> PageSelected((value as Number).toInt())
            else -> SetTapEventAction(value as TapEvent)
        }
    }
}
