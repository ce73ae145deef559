/*
 * Holds one exam question decoded from JSON by a Moshi-generated adapter, together with display
 * values derived from it and two checks run against a learner's selections. isCorrectSelection
 * grades a set of choice ids, and isAnswered decides whether a stored Answer covers the question.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import model.QuestionType
import text.Colors
import java.time.LocalDateTime

@JsonClass(generateAdapter = true)
data class Question(
    @Json(name = "serial") val serial: String,
    @Json(name = "type") val type: QuestionType,

    @Json(name = "prompt") val prompt: String,
    @Json(name = "subject") val subject: Subject,
    @Json(name = "choices") val choices: List<Choice>,
    @Json(name = "passage") val passage: String?,
    @Json(name = "passageImage") val passageImage: ExamQuestionImage?,
    @Json(name = "explanation") val explanation: String,
    @Json(name = "explanationImage") val explanationImage: ExamQuestionImage?,
    @Json(name = "references") val references: List<String>,
    @Json(name = "isFree") val isFree: Boolean,
    @Json(name = "isMockQuestion") val isMockQuestion: Boolean,
    @Json(name = "isArchived") val isArchived: Boolean,
    @Json(name = "compositeKey") val compositeKey: CompositeKey,
    @Json(name = "date") val date: LocalDateTime?,
    @Json(name = "questionScenario") val questionScenario: QuestionScenario?,
    @Json(name = "matrixLabels") val matrixLabels: MatrixLabels?,
    @Json(name = "matrixChoiceLayout") val matrixChoiceLayout: List<List<String>>?,

    @Json(name = "passageLabel") val passageLabel: String? = null
) {

    /**
     * These initializers run once at construction, so the cleaned and joined strings are fixed for
     * the instance and recomputed only when a new one is made, for example by copy.
     */
    val isPaid: Boolean = isFree.not()
    val cleanPrompt: String = Colors.clean(prompt)
    val cleanPassage: String = passage?.let { Colors.clean(it) } ?: ""
    val cleanExplanation: String = Colors.clean(explanation)
    val joinedReferences: String = references.joinToString("")
    /** The day a question of the day is set for. */
    val qotdDate: LocalDateTime? get() = date
    val hasExplanation: Boolean get() = explanation.isNotBlank()

    /**
     * For matrix types the correct ids are the layout entries starting with "a": with layout
     * [["a1","b1"],["a2","b2"]], {"a1","a2"} is correct, while {"a1"} or {"a1","a2","b2"} is not.
     */
    fun isCorrectSelection(answers: Set<String>): Boolean {
        if (type == QuestionType.MATRIX_RADIO_BUTTON || type == QuestionType.MATRIX_CHECKBOX) {
            val layoutRows = matrixChoiceLayout ?: return false
            val correctAnswers = layoutRows.flatten().filter { it.startsWith("a") }
            return correctAnswers.all { answers.contains(it) } && answers.all { it.startsWith("a") }
        }

        // When no choice is marked correct this check is skipped, so any selection that avoids
        // incorrect choices, including an empty one, passes; ids matching no choice are ignored.
        val missesCorrectChoice = choices.filter { it.isCorrect }.any { answers.contains(it.id).not() }
        if (choices.any { it.isCorrect } && missesCorrectChoice) {
            return false
        }

        val selectsIncorrectChoice = choices.filter { it.isCorrect.not() }.any { answers.contains(it.id) }
        if (selectsIncorrectChoice) {
            return false
        }

        return true
    }

    fun isAnswered(answers: List<Answer>): Boolean {
        // Only the first Answer for this serial counts; for matrix types each layout row needs at
        // least one selected id, and an empty row or a missing layout means unanswered.
        val selectedChoiceIds = answers.firstOrNull { it.questionSerial == serial }?.selectedChoiceIds ?: return false
        if (selectedChoiceIds.isEmpty()) return false

        if (type.isMatrix()) {
            val layoutRows = matrixChoiceLayout ?: return false
            for (row in layoutRows) {
                if (row.isEmpty()) return false
                if (row.none { choiceId -> selectedChoiceIds.contains(choiceId) }) return false
            }
        }
        return true
    }
}
