/*
 * An RxJava Function whose behaviour is chosen by the index given at construction, with one shared
 * companion instance for each index from 0 to 6. Indexes 0 and 1 pull the data out of an exam row
 * or a version row. Indexes 2, 4, 5 and 6 wrap the input in a new event object. Any index outside
 * 0 to 5 yields ExamDataUpdated.
 */
package quavilix

import com.cyriro.android.api.SelectedExamData.ExamData
import app.ui.callbacks.SelectExamExamRow
import io.reactivex.rxjava3.functions.Function
import versionlist.VersionItem

// Shared mapping functions, selected by index
class StateMapper(val index: Int) : Function<Any, Any> {

    override fun apply(o: Any): Any {
        when (index) {
            0 -> return (o as SelectExamExamRow).examData
            1 -> return (o as VersionItem).data
            2 -> return CurrentPageChanged(o as QuaviLixMode)
            // Only checks that the input is a Number and throws ClassCastException otherwise; the
            // converted value is then dropped.
            3 -> {
                (o as Number).toLong()
                return Unit
            }
            4 -> return ExamLoadFinished(o as ExamLoadResult)
            5 -> return ExamDataLoaded(o as ExamData)
            else -> return ExamDataUpdated(o as ExamData)
        }
    }

    companion object {
        @JvmField
        val EXAM_ROW_DATA = StateMapper(0)

        @JvmField
        val VERSION_ROW_DATA = StateMapper(1)

        @JvmField
        val TO_CURRENT_PAGE_CHANGED = StateMapper(2)

        @JvmField
        val TO_UNIT = StateMapper(3)

        @JvmField
        val TO_EXAM_LOAD_FINISHED = StateMapper(4)

        @JvmField
        val TO_EXAM_DATA_LOADED = StateMapper(5)

        @JvmField
        val TO_EXAM_DATA_UPDATED = StateMapper(6)
    }
}
