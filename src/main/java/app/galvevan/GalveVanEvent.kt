package app.galvevan

/** An input to the study tab's state: the selected exam, its exam date, the question of the day. */
sealed class GalveVanEvent
