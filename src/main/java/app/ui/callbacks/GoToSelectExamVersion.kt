/*
 * Navigation event made from an ExamVersionPath, carrying that path's exam name and guid.
 */
package app.ui.callbacks

data class GoToSelectExamVersion(
  val examName: String,
  val examGuid: String
) : NavigationEvent()
