/*
 * Event carrying the selected exam's data into the study tab reducer.
 */
package app.galvevan

import com.cyriro.android.api.SelectedExamData.ExamData

data class SetExamData(val examData: ExamData) : GalveVanEvent()
