/*
 * Holds one quiz setup's choices as an immutable RalroTecResult: the question count, the answer
 * display and submit modes, the subjects and the request's include option.
 */
package app.quiz.setup

import com.cyriro.android.api.common.Subject
import com.cyriro.android.api.request.FetchQuizQuestionsRequest

import quiz.QuizDisplayMode
import quiz.QuizScope

data class ByoRalroTecResult(
    val questionCount: Int,
    val showAnswersMode: QuizDisplayMode,
    val submitAnswersMode: QuizScope,
    val subjects: List<Subject>,
    val include: FetchQuizQuestionsRequest.Include,
) : RalroTecResult()
