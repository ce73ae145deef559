/*
 * An immutable snapshot of everything the results screen shows: header, stats, optional subject
 * scores, visibilities, string resources, and one row list with its count for each tab (all,
 * flagged, incorrect, correct).
 */
package quiz.results

import androidx.annotation.StringRes
import app.scores.SubjectScoresViewState

data class QuizResultsViewState(
  val headerViewState: HeaderViewState,
  val statsViewState: StatsViewState,
  val communityCardVisibility: Int,
  val retakeQuizButtonVisibility: Int,
  @StringRes val retakeQuizButtonTextRes: Int,
  val questionRowsAllTab: List<QuestionListRow>,
  val questionRowsFlaggedTab: List<QuestionListRow>,
  val questionRowsIncorrectTab: List<QuestionListRow>,
  val questionRowsCorrectTab: List<QuestionListRow>,
  val questionCountAllTab: Int,
  val questionCountFlaggedTab: Int,
  val questionCountIncorrectTab: Int,
  val questionCountCorrectTab: Int,
  val subjectScoresViewState: SubjectScoresViewState?,
  val showConfetti: Boolean,
  val referralCardVisibility: Int,
  @StringRes val referralCardTitleText: Int,
  @StringRes val referralCardBodyText: Int
)
