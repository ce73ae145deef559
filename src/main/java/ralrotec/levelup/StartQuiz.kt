/*
 * Navigation event that starts a quiz with the given params.
 */
package ralrotec.levelup

import com.cyriro.android.takequiz.TakeQuizParams

data class StartQuiz(val params: TakeQuizParams): NavigationEvent()
