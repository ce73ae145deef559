package examdata

import app.util.ExamSelectionPath
import com.cyriro.android.api.common.ExamMetadata

/** One exam loaded in full, as a path: its catalogue entry. */
data class ExamDetails(val metadata: ExamMetadata) : ExamSelectionPath()
