package examlist

import app.ui.callbacks.ExamRow

/** The switch-exam sheet's exam page: its rows. */
data class IconRow(val rows: List<ExamRow>)
