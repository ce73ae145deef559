package app.galvevan

/**
 * Whether the study calendar is shown.
 */
data class SetCalendarVisible(val isVisible: Boolean) : GalveVanEvent()
