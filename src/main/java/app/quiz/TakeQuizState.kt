package app.quiz

import com.cyriro.android.api.SelectedExamData
import com.cyriro.android.api.common.LevelUpProgress
import com.cyriro.android.api.common.MockExam
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.takequiz.TakeQuizParams
import app.obsarix.ObsaRixTab
import questionlist.QuestionEntry
import java.time.LocalDate

/**
 * Screen state for taking a quiz; the derived values below read only from these fields.
 */
data class TakeQuizState(
    val params: TakeQuizParams,
    val userId: String,
    val currentDate: LocalDate,
    val quiz: Quiz,
    val examData: SelectedExamData.ExamData,
    val mockExam: MockExam?,
    val showPassageByQuestionSerial: Map<String, Boolean>,
    val showExplanationByQuestionSerial: Map<String, Boolean>,
    val flaggedQuestionSerials: List<String>,
    val hasViewedLastQuestion: Boolean,
    val tapEvent: TapEvent,
    val showCommunityStats: Boolean,
    val hasPremiumAccess: Boolean,
    val selectedObsaRixTab: ObsaRixTab,
    val hasSubmittedQuiz: Boolean,
    val qotd: Question?,
    val takeQuizLoadingState: ActionViewHolder,
    val motivationalMomentSerial: String?,
    val levelUpProgress: LevelUpProgress?
) {
    /**
     * Stays empty until loading yields LoadedViewHolder, so the counts below read zero before
     * that.
     */
    val questionEntries: List<QuestionEntry> =
        (takeQuizLoadingState as? LoadingViewHolder.LoadedViewHolder)?.entries ?: emptyList()

    fun isAllQuestionsAnswered(): Boolean {
        if (params.reviewMode) {
            return true
        }

        // any() keeps an empty quiz from passing, since 0 answered would equal 0 questions.
        return quiz.questions.any() && countCorrectAnswers() == quiz.questions.size
    }

    fun countCorrectAnswers(): Int {
        // Review mode counts every question, matching isAllQuestionsAnswered returning true there.
        if (params.reviewMode) {
            return quiz.questions.size
        }

        // A question with no recorded answer is skipped rather than passed an empty list.
        val answersBySerial = quiz.answers.groupBy { answer -> answer.questionSerial }
        // Counts over the loaded entries, not quiz.questions, so a quiz of 5 shows 0 until loaded.
        return questionEntries.asSequence().map { entry -> entry.question }.count { question ->
            val answers = answersBySerial[question.serial]
            answers != null && question.isAnswered(answers)
        }
    }

    /**
     * Prints every field under the name "State" rather than the class name.
     */
    override fun toString(): String =
        "State(params=" + params + ", userId=" + userId + ", currentDate=" + currentDate + ", quiz=" + quiz +
            ", examData=" + examData + ", mockExam=" + mockExam +
            ", showPassageByQuestionSerial=" + showPassageByQuestionSerial +
            ", showExplanationByQuestionSerial=" + showExplanationByQuestionSerial +
            ", flaggedQuestionSerials=" + flaggedQuestionSerials + ", hasViewedLastQuestion=" + hasViewedLastQuestion +
            ", tapEvent=" + tapEvent + ", showCommunityStats=" + showCommunityStats +
            ", hasPremiumAccess=" + hasPremiumAccess + ", selectedObsaRixTab=" + selectedObsaRixTab +
            ", hasSubmittedQuiz=" + hasSubmittedQuiz + ", qotd=" + qotd +
            ", takeQuizLoadingState=" + takeQuizLoadingState +
            ", motivationalMomentSerial=" + motivationalMomentSerial + ", levelUpProgress=" + levelUpProgress + ")"
}
