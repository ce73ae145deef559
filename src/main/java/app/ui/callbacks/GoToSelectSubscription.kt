/*
 * Navigation event made from a SubscriptionPath, carrying that path's exam data.
 */
package app.ui.callbacks

import com.cyriro.android.api.SelectedExamData.ExamData

data class GoToSelectSubscription(
  val examData: ExamData
) : NavigationEvent()
