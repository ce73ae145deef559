/*
 * Click listeners that push the tapped row onto the adapter's tap subjects, or Unit for the
 * footer.
 */
package app.ui.click

import android.view.View
import app.ui.callbacks.ExamRow
import app.ui.callbacks.SelectExamAdapter

/** A tap on an exam row's card: the adapter reports [row] (kind 4). */
class RowClickHandler(val adapter: SelectExamAdapter, val kind: Int, val row: ExamRow) : View.OnClickListener {
    override fun onClick(view: View) {
        // The row is captured when the listener is made, so a rebound holder needs a new listener.
        adapter.rowTapEvents.onNext(row)
    }
}

/** A tap on the list's footer button (kind 8). */
class FooterClickHandler(val kind: Int, val adapter: SelectExamAdapter) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.footerTapEvents.onNext(Unit)
    }
}
