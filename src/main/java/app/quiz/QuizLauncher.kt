/*
 * Builds the question requests and quiz params used to start a quiz, from the selected exam, the
 * user's subjects and the app preferences. buildFetchQuizQuestionsRequest and buildLevelUpParams
 * both read the selected exam first and throw IllegalStateException when none is set, so an exam
 * must be selected before either is called. buildQuick10Params gets its question request from
 * buildFetchQuizQuestionsRequest with a count of 10, so it has the same requirement. Exam keys are
 * upper-cased with Locale.ROOT, so the result does not change with the device language.
 */
package app.quiz

import app.account.AppPreferences
import app.account.SelectedExamDataStore
import app.account.UserDatastore
import app.factory.QuizFactory
import app.model.QuizDisplayMode
import app.model.QuizMode
import app.quiz.setup.TakeLevelUpQuiz
import app.util.CurrentDateTimeWrapper
import com.cyriro.android.api.request.FetchLevelUpQuizQuestionsRequest
import com.cyriro.android.api.request.FetchQuizQuestionsRequest
import com.cyriro.android.takequiz.TakeQuizParams
import java.util.Locale

/** Build requests or params used to launch a Quiz. */
class QuizLauncher(
    private val datastore: UserDatastore,
    private val selectedExamData: SelectedExamDataStore,
    private val appPreferences: AppPreferences,
    private val currentDateTimeWrapper: CurrentDateTimeWrapper
) {
    /**
     * Builds the request used to fetch the questions of a quiz.
     */
    fun buildFetchQuizQuestionsRequest(
        questionCount: Int,
        subjectIds: List<String>? = null,
        include: FetchQuizQuestionsRequest.Include? = null
    ): FetchQuizQuestionsRequest {
        // The exam data can be null when no exam is selected; the method stops here in that case
        // rather than build a request without an exam key or id.
        val examData = selectedExamData.getExamData()
        if (examData == null) {
            throw IllegalStateException("You cannot launch a quiz without a selected exam.")
        }
        // A null subjectIds falls back to the id of every subject in the datastore, but an empty
        // list passed in is kept as empty. The version number is sent as a string, for example 3
        // becomes "3".
        return FetchQuizQuestionsRequest(
            examKey = examData.compositeKey.examKey.uppercase(Locale.ROOT),
            examDataId = examData.objectId,
            examVersion = examData.compositeKey.version.number.toString(),
            questionCount = questionCount,
            include = include,
            subjectIds = subjectIds ?: datastore.getSubjects().map { it.id }
        )
    }

    /**
     * Builds a kotlin data class that represents the params necessary to launch a Level Up Quiz.
     */
    fun buildLevelUpParams(result: TakeLevelUpQuiz): TakeQuizParams {
        val examData = selectedExamData.getExamData()
        if (examData == null) {
            throw IllegalStateException("You cannot launch a quiz without a selected exam.")
        }
        val quizRequest = FetchLevelUpQuizQuestionsRequest(
            examKey = examData.compositeKey.examKey.uppercase(Locale.ROOT),
            examDataId = examData.objectId,
            examVersion = examData.compositeKey.version.number.toString(),
            level = result.level,
            subjectId = result.subjectId
        )

        // Level Up quizzes always use AS_I_GO display mode whatever the user's display preference,
        // while the submit mode still comes from preferences. The quiz keeps the whole version
        // object, while the request above only gets its number as text.
        val quiz = QuizFactory.createQuiz(
            mode = QuizMode.LEVEL_UP,
            startTime = currentDateTimeWrapper.now(),
            displayMode = QuizDisplayMode.AS_I_GO,
            submitAnswersMode = appPreferences.submitAnswersMode(),
            levelUpSubjectId = result.subjectId,
            examVersion = examData.compositeKey.version
        )
        // Only the level-up request is passed here, so the caller gets no regular question request
        // for this quiz.
        return TakeQuizParams(
            quiz = quiz,
            fetchLevelUpQuizQuestionsRequest = quizRequest
        )
    }

    /**
     * Builds a kotlin data class that represents the body and params necessary to launch a
     * quick quiz
     */
    fun buildQuick10Params(): TakeQuizParams {
        // Unlike Level Up, Quick 10 takes both its display mode and its submit mode from the
        // user's preferences.
        val quiz = QuizFactory.createQuiz(
            mode = QuizMode.QUICK_10,
            startTime = currentDateTimeWrapper.now(),
            displayMode = appPreferences.displayMode(),
            submitAnswersMode = appPreferences.submitAnswersMode()
        )
        // No subjectIds are passed, so the request covers all of the user's subjects; this throws
        // if no exam is selected.
        return TakeQuizParams(
            quiz = quiz,
            fetchQuizQuestionsRequest = buildFetchQuizQuestionsRequest(questionCount = 10)
        )
    }
}
