/*
 * Action carrying the question of the day, which may be null.
 */
package app.quiz

import com.cyriro.android.api.common.Question

data class SetQotd(val qotd: Question?) : Action()
