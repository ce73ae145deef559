/*
 * Builds the quiz results screen state from a saved Quiz and turns user interaction into
 * navigation actions. Construction reads the quiz, the selected exam and two flags, picks and
 * records a message config, and seeds the state with empty metrics and question results. mapInput
 * inspects questionRowsState: a row tap becomes a review of that tab's questions, and a retake
 * click is tracked and becomes a retake or level-up navigation. Any other state is a no-op.
 * mapOutput derives the header, score figures and colors, visibilities and the four tab row lists
 * from that same state.
 */
package quiz.results

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import androidx.lifecycle.SavedStateHandle
import app.account.AppPreferences
import app.account.ElkReporter
import app.account.SelectedExamDataProvider
import app.account.UserDatastore
import app.analytics.Analytics
import app.email.EmailUtils
import app.exam.date.DateChangeReceiver
import app.messages.MessageConfig
import quiz.QuizSource
import quiz.QuizMode
import app.factory.QuizFactory
import app.tracking.EventTracking
import app.tracking.TrackedEvent
import app.ui.base.FlowViewModel
import app.core.CurrentDateTimeWrapper
import app.util.QuizReviewMessageConfig
import app.util.MessageConfigUtil
import app.util.MockExamMessageConfig
import com.cyriro.android.api.common.GlobalQuestionMetric
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.takequiz.TakeQuizParams
import com.cyriro.android.util.AccessibleText
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * helper supplies the resources, formatters, labels and row building used by both mapping methods.
 */
class QuizResultsViewModel(
    savedStateHandle: SavedStateHandle,
    private val helper: QuizResultsHelper,
    private val datastore: UserDatastore,
    private val qotdSource: DateChangeReceiver,
    private val appPreferences: AppPreferences,
    selectedExamData: SelectedExamDataProvider,
    private val elkLogger: ElkReporter,
    messageConfigUtil: MessageConfigUtil,
    private val analytics: Analytics,
    private val currentDateTimeWrapper: CurrentDateTimeWrapper,
) : FlowViewModel<QuizResultsState, Action, QuizResultsViewState>() {
    /**
     * Throws IllegalArgumentException when the saved state has no Quiz or no exam is selected, so
     * the screen cannot start without both.
     */
    init {
        val quiz = savedStateHandle.get<Quiz>("Quiz")
            ?: throw IllegalArgumentException("Quiz is required to launch a QuizResultsFragment.")
        val selectedExam = selectedExamData.get()
            ?: throw IllegalArgumentException("You must have a selected exam to launch a QuizResultsFragment.")
        // A missing OpenedFromQuiz flag counts as false, and a missing community-card preference
        // counts as true.
        val openedFromQuiz = savedStateHandle.get<Boolean>("OpenedFromQuiz") ?: false
        val communityCardIsVisible = appPreferences.sharedPreferences.getBoolean("CommunityCardIsVisible", true)

        val messageConfig: MessageConfig = when (quiz.mode) {
            QuizMode.MOCK_EXAM -> MockExamMessageConfig(quiz, openedFromQuiz)
            else -> QuizReviewMessageConfig(quiz, openedFromQuiz)
        }

        // When the message is shown, its config is recorded at construction as not complete, with
        // its count incremented, before any output is mapped.
        val shouldShowMessage = messageConfigUtil.shouldShow(messageConfig)
        if (shouldShowMessage) messageConfigUtil.recordShown(messageConfig, isComplete = false, shouldIncrementCount = true)

        // This is null when the quiz has no levelUpProgress or no subject matches its subject id;
        // mapOutput then passes null into the level strings.
        val numberOfLevels = datastore.subjectsWithLevels
            .firstOrNull { it.subject.id == quiz.levelUpProgress?.subjectId }?.numberOfLevels

        // Global metrics start empty, so the first mapOutput shows a zero global average and rows
        // built from an empty result list.
        setState(
            QuizResultsState(
                quiz = quiz,
                selectedExam = selectedExam,
                openedFromQuiz = openedFromQuiz,
                shouldShowCommunityCard = communityCardIsVisible,
                messageConfig = messageConfig,
                globalMetrics = emptyList<GlobalQuestionMetric>(),
                questionResults = emptyList(),
                questionRowsState = QuestionRowsState,
                shouldShowIncorrectSlide = false,
                attachmentPreviewUrl = null,
                showMessage = shouldShowMessage,
                numberOfLevels = numberOfLevels,
            )
        )
    }

    /**
     * The tracking side effect fires on every call whose state is RetakeQuizClicked, before the
     * action is chosen.
     */
    override fun mapInput(state: QuizResultsState): Action {
        val rowsState = state.questionRowsState
        val isRetake = rowsState is RetakeQuizClicked
        if (isRetake) {
            val now = currentDateTimeWrapper.now()
            val createdAt = latest.quiz.createdAt?.iso
            // This is the number of seconds from quiz creation to now, narrowed to Int; a quiz
            // created 90 s ago gives 90.
            val timeToRetakeInSeconds = ChronoUnit.SECONDS.between(createdAt, now).toInt()
            val client = analytics.client
            val tracker = EventTracking.tracker
            val examGuid = client.selectedExamData.get()?.compositeKey?.examGuid?.uppercase(Locale.ROOT)
            val user = client.user
            val organizationId = user?.currentOrganization?.objectId
            val userDomain = user?.email?.let { EmailUtils.getDomain(it) }
            val trackedEvent = TrackedEvent()
            trackedEvent.eventType = "Quiz Retaken"
            // Optional properties are spread in only when non-null, so a user without an
            // organization produces no organizationId key at all.
            trackedEvent.eventProperties = mapOf(
                "bundleId" to "BUNDLE_ID_PLACEHOLDER",
                "client" to "Android",
                "clientAppId" to "com.example.android.professional",
                "clientVersion" to "3.19.0",
                *(if (examGuid != null) arrayOf<Pair<String, Any>>("examGuid" to examGuid) else emptyArray()),
                *(if (organizationId != null) arrayOf<Pair<String, Any>>("organizationId" to organizationId) else emptyArray()),
                "retakeScreen" to "Quiz Results",
                "retakeSeconds" to timeToRetakeInSeconds,
                *(if (userDomain != null) arrayOf<Pair<String, Any>>("userDomain" to userDomain) else emptyArray()),
            )
            tracker.track(trackedEvent)
        }

        val quiz = state.quiz
        val action: Action = if (rowsState is QuestionRowClicked) {
            val selectionAndTab = rowsState.selectionAndTab
            val selection = selectionAndTab.questionRowSelection
            // The review starts at the tapped row's index and covers only that tab's rows, in row
            // order.
            val startPosition = selection.selectedRow.index
            val answers = selection.allRows.map { it.answer }
            val serials = answers.map { it.serial }
            // The copy keeps the tab's answers and serials but drops the id, duration, end time,
            // submission flag and mock exam id.
            val reviewQuiz = quiz.copy(
                objectId = "",
                durationSeconds = 0L,
                answers = answers,
                questionSerials = serials,
                currentQuestionIndex = startPosition,
                endTime = null,
                isSubmitted = false,
                mockExamId = null,
            )
            // The review title is the title string of the tapped row's tab.
            val title = helper.resources.getString(selectionAndTab.quizTab.titleRes)
            ReviewQuestions(TakeQuizParams(reviewQuiz, true, title))
        } else if (isRetake) {
            // Level-up retakes skip quiz building and navigate to level-up instead.
            if (quiz.mode == QuizMode.LEVEL_UP) {
                NavigateToLevelUp
            } else {
                val quizRepository = helper
                // The new quiz reuses the original questions, ordered as the original answers are.
                val serials = quiz.answers.map { it.serial }
                // Timed quizzes without a stored limit get one per ten questions
                val timeLimit = if (quiz.mode == QuizMode.TIMED && quiz.timeLimitMinutes == 0) {
                    // For example, 25 questions give ceil(2.5) = 3 minutes, and 10 questions give
                    // 1.
                    ceil(serials.size / 10.0).toInt()
                } else {
                    quiz.timeLimitMinutes
                }
                val now = quizRepository.currentDateTimeWrapper.now()
                // A quiz with no stored question source is rebuilt as AUTOMATIC.
                val questionSource = quiz.questionSource ?: QuizSource.AUTOMATIC
                val newQuiz = QuizFactory.create(
                    quiz.mode,
                    now,
                    quiz.subjectIds,
                    questionSource,
                    timeLimit,
                    questionSerials = serials,
                )
                RetakeQuiz(TakeQuizParams(newQuiz))
            }
        } else {
            NoopAction
        }
        return action
    }

    /**
     * Maps state to view state without calling setState; the only outside input is the current
     * year, read through helper.
     */
    override fun mapOutput(state: QuizResultsState): QuizResultsViewState {
        val quiz = state.quiz
        val mode = quiz.mode
        val currentYear = helper.currentDateTimeWrapper.currentDate().year
        val resources = helper.resources
        val modeName = resources.getString(quiz.mode.nameRes())
        val modeDescription = resources.getString(quiz.mode.descriptionRes())
        val title = resources.getString(2132018398, modeName)
        // Quizzes created in the current year use helper's current-year date formatter; all others
        // use the other formatter.
        val dateFormatter = if (quiz.createdAt?.iso?.year == currentYear) helper.currentYearDateFormatter else helper.dateFormatter
        val levelUpProgress = quiz.levelUpProgress
        val numberOfLevels = state.numberOfLevels
        // Level text exists only for quizzes with levelUpProgress, and numberOfLevels may be null
        // here.
        val levelText = if (levelUpProgress != null) {
            resources.getString(2132018397, levelUpProgress.level, numberOfLevels)
        } else {
            null
        }
        val date = dateFormatter.format(quiz.createdAt?.iso)
        val time = helper.timeFormatter.format(quiz.createdAt?.iso).lowercase(Locale.ROOT)
        val dateText = "$date ${helper.atLabel} $time"
        // With a level, the visible text appends the level text, while the spoken text adds a
        // separate level description after a comma.
        val subtitle = if (levelText != null) {
            val levelDescription = resources.getString(2132018396, levelUpProgress?.level, numberOfLevels)
            AccessibleText("$dateText $levelText", "$dateText, $levelDescription")
        } else {
            AccessibleText(dateText, dateText)
        }
        val header = QuizResultsHeader(quiz.mode.iconRes(), title, modeDescription, subtitle)

        val correctCount = quiz.correctCount
        val totalCount = quiz.incorrectCount + correctCount
        // Score is correct over answered: 8 correct and 2 incorrect give 0.8, and a quiz with
        // nothing answered scores 0 rather than dividing by zero.
        val score = if (totalCount > 0) correctCount.toFloat() / totalCount else 0f
        val metrics: List<GlobalQuestionMetric> = state.globalMetrics
        // Mean share of correct answers across all users, per question
        val globalAverage = if (metrics.isNotEmpty()) {
            var sum = 0f
            for (metric in metrics) {
                // Missing counts are treated as 0, and a question with no answers adds 0 but still
                // counts in the divisor: ratios of 3/1 and 0/0 average to (0.75 + 0) / 2 = 0.375.
                val correct = metric.answeredCorrectlyCount?.toFloat() ?: 0f
                val total = (metric.answeredIncorrectlyCount?.toFloat() ?: 0f) + correct
                sum += if (total > 0f) correct / total else 0f
            }
            sum / metrics.size
        } else {
            0f
        }
        // Score tiers are above 0.75, above 0.5, and the rest, so exactly 0.75 falls in the middle
        // tier and exactly 0.5 in the lowest; the same tiers pick the background and label colors.
        val scoreColor = if (score > 0.75f) 2131100831 else if (score > 0.5f) 2131100835 else 2131100833
        val scoreBackgroundColor = if (score > 0.75f) 2131100830 else if (score > 0.5f) 2131100834 else 2131100832
        // Below score + 0.01 the global average gets its first color; from score + 0.01 to score +
        // 0.025 inclusive it also gets an overlap color, otherwise transparent. With score 0.8,
        // averages of 0.805, 0.82 and 0.9 give no overlap, overlap and no overlap.
        val threshold = score + 0.01f
        val globalAverageColor = if (globalAverage < threshold) 2131100768 else 2131100769
        val globalAverageOverlapColor = if (globalAverage >= threshold && globalAverage <= score + 0.025f) {
            2131100767
        } else {
            android.R.color.transparent
        }
        // The percent is rounded, so a score of 0.666 shows as 67.
        val percentText = (score * 100f).roundToInt().toString()
        val outOfDescription = resources.getString(2132018563)
        val scoreText = AccessibleText(
            "$correctCount / $totalCount",
            "$correctCount ${helper.outOfLabel} $totalCount $outOfDescription",
        )
        val timeLabel = if (quiz.mode == QuizMode.MOCK_EXAM) {
            resources.getString(2132018408)
        } else {
            resources.getString(2132018407)
        }
        val duration = quiz.durationSeconds
        // Splits the duration into hours, minutes and seconds: 3725 s becomes 1 h 2 min 5 s.
        val quizDuration = if (duration > 0L) {
            QuizDuration((duration / 3600).toInt(), (duration % 3600 / 60).toInt(), (duration % 60).toInt())
        } else {
            QuizDuration(0, 0, 0)
        }
        val durationText = helper.formatDuration(quizDuration, timeLabel)
        val scoreLabelColor = if (score > 0.75f) 2131100771 else if (score > 0.5f) 2131100776 else 2131100775
        // Level-up quizzes hide the global average.
        val globalAverageVisibility = if (quiz.mode != QuizMode.LEVEL_UP) View.VISIBLE else View.GONE
        val globalAverageText = SpannableStringBuilder()
            .append("${(globalAverage * 100f).roundToInt()}%", StyleSpan(Typeface.BOLD), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            .append(' ')
            .append(helper.globalAverageLabel)
        val globalAverageAccessibleText = AccessibleText(globalAverageText, globalAverageText)
        // The per-answer average uses integer division and is split only into minutes and seconds:
        // 125 s over 4 answers gives 31 s, shown as 0 min 31 s. With no answers it is 0.
        val averageSeconds = if (quiz.answers.isNotEmpty()) quiz.durationSeconds / quiz.answers.size else 0L
        val averageTime = helper.formatDuration(
            QuizDuration(0, (averageSeconds / 60).toInt(), (averageSeconds % 60).toInt()),
            null,
        )
        val averageTimePrefix = helper.averageTimePrefix
        val averageTimeSuffix = helper.averageTimeSuffix
        val averageTimeText = SpannableStringBuilder()
            .append(averageTimePrefix)
            .append(' ')
            .append(averageTime.text, StyleSpan(Typeface.BOLD), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            .append(' ')
            .append(averageTimeSuffix)
        // The spoken description uses the duration's content description where the visible text
        // shows its bold text.
        val averageTimeDescription = "$averageTimePrefix ${averageTime.contentDescription} $averageTimeSuffix"
        val averageTimeAccessibleText = AccessibleText(averageTimeText, averageTimeDescription)
        val scoreState = QuizResultsScore(
            score,
            globalAverage,
            scoreColor,
            scoreBackgroundColor,
            globalAverageColor,
            globalAverageOverlapColor,
            percentText,
            scoreText,
            timeLabel,
            durationText,
            scoreLabelColor,
            globalAverageVisibility,
            globalAverageAccessibleText,
            averageTimeAccessibleText,
        )

        val communityCardVisibility =
            if (state.shouldShowCommunityCard && mode != QuizMode.LEVEL_UP) View.VISIBLE else View.GONE
        val questionResults: List<QuestionResult> = state.questionResults
        // Retake is hidden for mock exam, unknown and assignment modes. For other modes it is also
        // hidden when any question is archived, unless shouldShowIncorrectSlide is set.
        val retakeVisibility = if (mode != QuizMode.MOCK_EXAM && mode != QuizMode.UNKNOWN && mode != QuizMode.ASSIGNMENT) {
            if (!state.shouldShowIncorrectSlide && questionResults.any { it.question.isArchived }) View.GONE else View.VISIBLE
        } else {
            View.GONE
        }
        // Level-up quizzes get a different retake button string.
        val retakeButtonText = if (mode == QuizMode.LEVEL_UP) 2132018028 else 2132018403
        // All tabs filter the same results: correct and incorrect split them by answer.isCorrect,
        // while flagged rows can appear in either.
        val allRows = helper.questionRows(questionResults)
        val correctRows = helper.questionRows(questionResults.filter { it.answer.isCorrect })
        val incorrectRows = helper.questionRows(questionResults.filter { !it.answer.isCorrect })
        val flaggedRows = helper.questionRows(questionResults.filter { it.isFlagged })
        // An empty tab shows one placeholder row, but the counts passed below come from the
        // unpadded lists, so such a tab reports 0.
        val allItems = if (allRows.isEmpty()) listOf(EmptyAllQuestionsRow) else allRows
        val flaggedItems = if (flaggedRows.isEmpty()) listOf(EmptyFlaggedQuestionsRow) else flaggedRows
        val incorrectItems = if (incorrectRows.isEmpty()) listOf(EmptyIncorrectQuestionsRow) else incorrectRows
        val correctItems = if (correctRows.isEmpty()) listOf(EmptyCorrectQuestionsRow) else correctRows
        // Only mock exams get a breakdown, built from parallel question and answer lists kept in
        // result order.
        val mockExamBreakdown = if (mode == QuizMode.MOCK_EXAM) {
            helper.mockExamBreakdownBuilder.build(
                questionResults.map { it.question },
                questionResults.map { it.answer },
            )
        } else {
            null
        }
        // A perfect score needs the screen opened straight from the quiz, no incorrect answers and
        // at least 10 answered: 10 correct qualifies, 9 does not.
        val showPerfectScore = state.openedFromQuiz &&
            quiz.incorrectCount == 0 &&
            quiz.correctCount + quiz.incorrectCount >= 10
        val messageVisibility = if (state.showMessage) View.VISIBLE else View.GONE
        // Mock exams use their own referral card title and body strings.
        val referralCardTitle = if (quiz.mode == QuizMode.MOCK_EXAM) 2132018198 else 2132018402
        val referralCardBody = if (quiz.mode == QuizMode.MOCK_EXAM) 2132018197 else 2132018400
        // Arguments are positional, so they must follow QuizResultsViewState's constructor order:
        // tab items in all, flagged, incorrect, correct order, then their counts in the same
        // order.
        return QuizResultsViewState(
            header,
            scoreState,
            communityCardVisibility,
            retakeVisibility,
            retakeButtonText,
            allItems,
            flaggedItems,
            incorrectItems,
            correctItems,
            allRows.size,
            flaggedRows.size,
            incorrectRows.size,
            correctRows.size,
            mockExamBreakdown,
            showPerfectScore,
            messageVisibility,
            referralCardTitle,
            referralCardBody,
        )
    }
}
