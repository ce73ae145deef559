/*
 * Models an exam's downloaded question set, with filtered views that each rescan the list on every
 * read.
 */
package com.cyriro.android.api.response

import com.cyriro.android.api.common.Question
import com.squareup.moshi.Json

/** An exam's whole question content, as downloaded and cached. */
data class ExamQuestions(@Json(name = "questions") val questions: List<Question>) {
    /**
     * allQuestions is an alias of the stored list.
     */
    val allQuestions: List<Question> get() = questions
    /** With access every question is open, the free ones included. */
    val premiumQuestions: List<Question> get() = questions
    /**
     * Keeps only the questions whose isFree flag is set.
     */
    val freeQuestions: List<Question> get() = questions.filter { it.isFree }
    /**
     * mockExamQuestions and quizQuestions split the list by isMockQuestion, so each question lands
     * in exactly one of them.
     */
    val mockExamQuestions: List<Question> get() = questions.filter { it.isMockQuestion }
    val quizQuestions: List<Question> get() = questions.filterNot { it.isMockQuestion }
}
