package app.notification

/** A small holder by [kind]: 16 holds a label in [view] (an exam row's premium label, the exam card's badge). */
class IndexedHandler(val kind: Int, val view: Any) {
    val label: Any get() = view
}
