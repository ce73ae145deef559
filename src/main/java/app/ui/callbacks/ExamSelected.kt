/*
 * Action carrying the selection path of a tapped exam, which mapInput turns into navigation.
 */
package app.ui.callbacks

import app.util.ExamSelectionPath

data class ExamSelected(
  val examSelectionPath: ExamSelectionPath
) : ExamSelectionAction()
