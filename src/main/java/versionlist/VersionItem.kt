package versionlist

import com.cyriro.android.api.SelectedExamData.ExamData

/** A row of the switch-exam sheet's version list: one version of the chosen exam. */
data class VersionItem(val data: ExamData)
