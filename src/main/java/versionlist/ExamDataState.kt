package versionlist

import com.cyriro.android.api.common.ExamMetadata

/** The switch-exam sheet's version page: the chosen exam's versions. */
data class ExamDataState(val versions: List<ExamMetadata>)
