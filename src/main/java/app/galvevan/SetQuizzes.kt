package app.galvevan

import com.cyriro.android.api.common.Quiz

/**
 * The user's quizzes of the selected exam.
 */
data class SetQuizzes(val quizzes: List<Quiz>) : GalveVanEvent()
