package app.galvevan

import androidx.lifecycle.ViewModel
import app.account.AccountRepository
import app.core.CurrentDateTimeWrapper
import app.quiz.setup.ByoRalroTecResult
import app.quiz.setup.MissedQuestionsRalroTecResult
import app.quiz.setup.QuestionCountResult
import app.quiz.setup.RalroTecResult
import app.quiz.setup.WeakestSubjectQuizResult
import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.ParseDate
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.request.FetchQuizQuestionsRequest
import com.cyriro.android.chooseplan.common.ChoosePlanParams
import com.cyriro.android.takequiz.TakeQuizParams
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import app.analytics.ChoosePlanSource
import quiz.QuizDisplayMode
import quiz.QuizMode
import quiz.QuizScope
import quiz.QuizSource
import java.util.Locale
import kotlin.math.ceil

/**
 * The study tab's state on the data layer: the events fold into a StudyTabState, and a setup
 * sheet's result becomes the quiz it starts.
 */
class GalveVanState(
    private val repository: AccountRepository,
    val clock: CurrentDateTimeWrapper,
) : ViewModel() {

    val initialState = StudyTabState()

    private val states = BehaviorSubject.createDefault(initialState)

    val state: Observable<StudyTabState> = states

    fun currentState(): StudyTabState = states.value!!

    fun setState(state: StudyTabState) = states.onNext(state)

    fun reduce(state: StudyTabState, event: GalveVanEvent): StudyTabState = when (event) {
        is SetExamData -> state.copy(examData = event.examData)
        is SetExamDate -> state.copy(examDate = event.examDate)
        is SetQotd -> state.copy(qotd = event.qotd)
        is SetQuizzes -> state.copy(quizzes = event.quizzes)
        is SetSubscriptions -> state.copy(subscriptions = event.subscriptions)
        is SetUser -> state.copy(user = event.user)
        is SetQuestions -> state.copy(questions = event.questions)
        is SetCalendarVisible -> state.copy(isCalendarVisible = event.isVisible)
    }

    /** The effect a dialog waits to carry out; empty when there is none. */
    fun pendingEffect(): Maybe<GalveVanEffect> = Maybe.fromCallable { currentState().pendingEffect }

    /** The plan sheet's parameters for the selected exam; empty with no exam selected. */
    fun choosePlanParams(source: ChoosePlanSource): Maybe<ChoosePlanParams> =
        Maybe.fromCallable { currentState().examData?.let { ChoosePlanParams(it, source) } }

    /**
     * The quiz a setup sheet's result starts: a timed quiz of that many questions (a minute for
     * every ten, rounded up, as a retaken timed quiz gets), the weakest subject's questions, the
     * missed questions, or the build-your-own quiz with its subjects, questions and modes. With no
     * exam selected there is none.
     */
    fun effectForConfig(config: RalroTecResult): GalveVanEffect {
        val examData = currentState().examData ?: return NoEffect
        return when (config) {
            is QuestionCountResult -> StartQuiz(quizParams(
                examData, QuizMode.TIMED, QuizSource.AUTOMATIC, config.count,
                repository.getSubjects().map { it.id }, null,
                QuizDisplayMode.AS_I_GO, QuizScope.AUTOMATIC, ceil(config.count / 10.0).toInt()))
            is WeakestSubjectQuizResult -> StartQuiz(quizParams(
                examData, QuizMode.WEAKEST_SUBJECT, QuizSource.AUTOMATIC, config.count,
                listOf(config.subject.id), null, QuizDisplayMode.AS_I_GO, QuizScope.AUTOMATIC))
            is MissedQuestionsRalroTecResult -> StartQuiz(quizParams(
                examData, QuizMode.MISSED_QUESTIONS, QuizSource.MISSED, config.questionCount,
                repository.getSubjects().map { it.id }, FetchQuizQuestionsRequest.Include.MISSED,
                QuizDisplayMode.AS_I_GO, QuizScope.AUTOMATIC))
            is ByoRalroTecResult -> StartQuiz(quizParams(
                examData, QuizMode.BUILD_YOUR_OWN, sourceOf(config.include), config.questionCount,
                config.subjects.map { it.id }, config.include, config.showAnswersMode, config.submitAnswersMode))
            else -> NoEffect
        }
    }

    private fun sourceOf(include: FetchQuizQuestionsRequest.Include) = when (include) {
        FetchQuizQuestionsRequest.Include.ALL -> QuizSource.ALL
        FetchQuizQuestionsRequest.Include.UNANSWERED -> QuizSource.UNANSWERED
        FetchQuizQuestionsRequest.Include.MISSED -> QuizSource.MISSED
        FetchQuizQuestionsRequest.Include.FLAGGED -> QuizSource.FLAGGED
    }

    private fun quizParams(
        examData: ExamData,
        mode: QuizMode,
        source: QuizSource,
        questionCount: Int,
        subjectIds: List<String>,
        include: FetchQuizQuestionsRequest.Include?,
        displayMode: QuizDisplayMode,
        scope: QuizScope,
        timeLimitMinutes: Int = 0,
    ): TakeQuizParams {
        val key = examData.compositeKey
        val request = FetchQuizQuestionsRequest(
            examKey = key.examKey.uppercase(Locale.ROOT),
            examDataId = examData.objectId,
            examVersion = key.version.major.toString(),
            questionCount = questionCount,
            include = include,
            subjectIds = subjectIds
        )
        val quiz = Quiz(
            objectId = null, createdAt = ParseDate(clock.now()), mode = mode, examId = examData.objectId,
            displayMode = displayMode, correctCount = 0, incorrectCount = 0, durationSeconds = 0,
            answers = emptyList(), levelUpLevel = null, endTime = null, questionSerials = emptyList(),
            currentQuestionIndex = 0, scope = scope, questionSource = source, timeLimitMinutes = timeLimitMinutes,
            subjectIds = subjectIds, selections = emptyMap(), isSubmitted = false,
            halfwayPromptShown = false, isPaid = false, examVersion = key.version,
            levelUpSubjectId = null, mockExamId = null, levelUpProgress = null, levelUpOldLevelNumber = 0
        )
        return TakeQuizParams(quiz = quiz, fetchQuizQuestionsRequest = request)
    }
}
