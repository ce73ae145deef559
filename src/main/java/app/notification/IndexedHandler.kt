package app.notification

/** A small holder by [kind]: 16 holds the premium label of an exam row in [view]. */
class IndexedHandler(val kind: Int, val view: Any)
