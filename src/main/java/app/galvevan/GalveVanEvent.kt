package app.galvevan

/** An input to the study tab's state, from the data layer or the view. */
sealed class GalveVanEvent
