/*
 * The switch-exam sheet's page modes and the actions its reducer handles. Page moves arrive as
 * CurrentPageChanged, and every load's outcome arrives as ExamLoadFinished.
 */
package quavilix

import com.cyriro.android.api.SelectedExamData.ExamData

/** How loading the chosen exam ended: the app's one result type for exam loads. */
typealias ExamLoadResult = app.ui.callbacks.ExamLoadResult

/** The switch-exam sheet's two pages: the exams, then the chosen exam's versions. */
enum class QuaviLixMode { LIST_EXAMS, LIST_VERSIONS }

/** A change to the switch-exam sheet's state. */
sealed class QuaviLixAction

data class CurrentPageChanged(val page: QuaviLixMode) : QuaviLixAction()

/**
 * Sent once a load ends, whether it succeeded or failed; the reducer clears the loading flag on
 * it.
 */
data class ExamLoadFinished(val result: ExamLoadResult) : QuaviLixAction()

/** An exam (or version) tapped in a list: the one to load. */
data class ExamDataLoaded(val examData: ExamData) : QuaviLixAction()

/** The exam that the app now has selected. */
data class ExamDataUpdated(val examData: ExamData) : QuaviLixAction()

/** A one-off event of the switch-exam sheet. */
sealed class QuaviLixEvent
