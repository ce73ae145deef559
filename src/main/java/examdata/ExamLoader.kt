/*
 * Declares request types for exams and catalogue entries, a loader that answers either request
 * asynchronously as a Single, and a helper for short snackbar messages.
 */
package examdata

import android.view.View
import com.google.android.material.snackbar.Snackbar
import io.reactivex.rxjava3.core.Single

/** A request for one exam by its id. */
data class ExamRequest(val id: String)

/** A request for a catalogue entry by its key. */
data class CatalogRequest(val key: String)

/** Loads what a request names: an exam's details or a catalogue entry. */
fun interface ExamLoader {
    fun load(request: Any): Single<Any>
}

/** Short messages shown at the bottom of a screen. */
object Messages {
    fun show(host: View, messageRes: Int) {
        // Snackbar.make finds a suitable parent from host, so any view on the screen can be
        // passed.
        Snackbar.make(host, messageRes, Snackbar.LENGTH_SHORT).show()
    }
}
