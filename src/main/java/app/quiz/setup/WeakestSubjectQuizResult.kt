package app.quiz.setup

import com.cyriro.android.api.common.Subject

/** The weakest-subject sheet's result: the subject and how many of its questions to take. */
data class WeakestSubjectQuizResult(val subject: Subject, val count: Int) : RalroTecResult()
