/*
 * Immutable screen state for taking a quiz: the constructor fields hold the raw values, and a set
 * of read-only aliases exposes them under the names the handlers and the printed form use. The
 * question entries are derived from the loading state, and the answered-question counts are
 * computed from them against the quiz's stored answers. Review mode short-circuits the counting so
 * that every question reads as answered.
 */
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
 * Generated equals, hashCode and copy cover only the constructor fields; questionEntries is
 * declared in the body and is recomputed on each copy.
 */
data class TakeQuizState(
    val params: TakeQuizParams,
    val userId: String,
    val today: LocalDate,
    val quiz: Quiz,
    val myData: SelectedExamData.ExamData,
    val mockExamFromRepository: MockExam?,
    val showPassage: Map<String, Boolean>,
    val showExplanation: Map<String, Boolean>,
    val flaggedQuestionSerials: List<String?>,
    val hasReachedLastQuestion: Boolean,
    val dialog: DialogState,
    val revealAnswers: Boolean,
    val hasPremiumAccess: Boolean,
    val selectedObsaRixTab: ObsaRixTab,
    val isSubmitted: Boolean,
    val selectedQuestion: Question?,
    val questionsState: QuestionsLoadState,
    val levelUpQuestionSerial: String?,
    val levelUpProgress: LevelUpProgress?,
    val showAllExplanations: Boolean = false,
) {
    /**
     * Stays empty until loading yields WithEntries, so the counts below read zero before
     * that.
     */
    val questionEntries: List<QuestionEntry> =
        (takeQuizLoadingState as? LoadedQuestionsState.WithEntries)?.entries ?: emptyList()

    /**
     * Aliases read straight through to the constructor fields and store nothing of their own.
     */
    val questions: List<QuestionEntry> get() = questionEntries
    val loadingState: QuestionsLoadState get() = questionsState
    val questionIndex: Int get() = quiz.currentIndex

    // The names the handlers and the printed form use.
    val currentDate: LocalDate get() = today
    val examData: SelectedExamData.ExamData get() = myData
    val mockExam: MockExam? get() = mockExamFromRepository
    val showPassageByQuestionSerial: Map<String, Boolean> get() = showPassage
    val showExplanationByQuestionSerial: Map<String, Boolean> get() = showExplanation
    val hasViewedLastQuestion: Boolean get() = hasReachedLastQuestion
    val tapEvent: DialogState get() = dialog
    val showCommunityStats: Boolean get() = revealAnswers
    val hasSubmittedQuiz: Boolean get() = isSubmitted
    val qotd: Question? get() = selectedQuestion
    val takeQuizLoadingState: QuestionsLoadState get() = questionsState
    val motivationalMomentSerial: String? get() = levelUpQuestionSerial

    fun allQuestionsAnswered(): Boolean = isAllQuestionsAnswered()

    /**
     * Before entries load the answered count is zero, so a quiz of 10 questions reports 10
     * unanswered.
     */
    fun unansweredCount(): Int = quiz.questions.size - countAnsweredQuestions()

    /**
     * A quiz with no questions counts as not fully answered outside review mode.
     */
    fun isAllQuestionsAnswered(): Boolean {
        if (params.reviewMode) {
            return true
        }

        return quiz.questions.any() && countAnsweredQuestions() == quiz.questions.size
    }

    /**
     * Review mode returns the question count without looking at any answer.
     */
    fun countAnsweredQuestions(): Int {
        if (params.reviewMode) {
            return quiz.questions.size
        }

        // Grouping passes every answer stored for a serial to isAnswered; questions with no stored
        // answer are never counted.
        val answersBySerial = quiz.answers.groupBy { answer -> answer.questionSerial }
        return questionEntries.asSequence().map { entry -> entry.question }.count { question ->
            val answers = answersBySerial[question.serial]
            answers != null && question.isAnswered(answers)
        }
    }

    /**
     * Prints the alias names rather than the field names, so dialog appears as tapEvent, and
     * showAllExplanations is left out.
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
