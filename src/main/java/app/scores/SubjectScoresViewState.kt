/*
 * Plain data for a score list: a title, and for each subject how many answers were correct out of
 * how many were given.
 */
package app.scores

import com.cyriro.android.api.common.Subject

/** A score per subject under a title. */
data class SubjectScoresViewState(val title: String, val scores: List<Score>) {
    data class Score(val subject: Subject, val correctCount: Int, val answeredCount: Int)
}
