/*
 * Runs one quiz screen from a single TakeQuizState. The init block builds the first state from the
 * saved params, the signed-in user and the selected exam. Screen events pass through reduce into
 * reduceState, which returns a changed copy that setState publishes. mapOutput turns each state
 * into the view state: header, question items, submit button, toolbar and the ObsaRix grid sheet.
 * mapInput turns the same state into one navigation or dialog event, and navigationEvents and
 * dialogEvents split those events by type. loadQuiz fills in the questions, and finishQuiz grades
 * the quiz and passes it to analytics, the submitter and the in-progress store.
 */
package app.quiz

import androidx.lifecycle.SavedStateHandle
import app.account.AccountRepository
import app.account.AppPreferences
import app.account.SelectedExamPreferences
import app.analytics.Analytics
import app.analytics.MockExamAnalyticsFactory
import app.analytics.ChoosePlanSource
import app.dispatch6.TakeQuizResources
import app.core.CurrentDateTimeWrapper
import app.exam.date.DateChangeReceiver
import app.obsarix.EmptyObsaRixItem
import app.obsarix.ObsaRixItem
import app.obsarix.ObsaRixSheetViewState
import app.obsarix.ObsaRixTab
import app.quiz.ui.AdvanceMode
import app.quiz.ui.EventChannel
import app.quiz.ui.IoScheduler
import quiz.QuizMode
import app.ui.base.FlowViewModel
import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.chooseplan.common.ChoosePlanParams
import com.cyriro.android.takequiz.TakeQuizParams
import com.cyriro.android.util.AccessibleText
import kotlinx.collections.immutable.toImmutableList
import kotlin.math.abs
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.SelectedExamData
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import java.util.Optional
import io.reactivex.rxjava3.schedulers.Schedulers
import questionlist.QuestionEntry

/**
 * Holds the state of a quiz being taken and maps it to navigation events and view state.
 */
class TakeQuizViewModel(
    savedStateHandle: SavedStateHandle,
    selectedExamData: SelectedExamPreferences,
    private val quizResources: TakeQuizResources,
    private val inProgressQuizStore: InProgressQuizStore,
    private val datastore: AccountRepository,
    private val qotdSource: DateChangeReceiver,
    val analytics: Analytics,
    private val currentDateTimeWrapper: CurrentDateTimeWrapper,
    private val mockExamAnalyticsFactory: MockExamAnalyticsFactory,
    private val ioScheduler: IoScheduler,
    /** Records each finished quiz on the server, with its retry dialog on failure. */
    private val quizSubmitter: QuizSubmitter,
) : FlowViewModel<TakeQuizState, Any, Any>() {

    // internal state
    private var isFirstLoad = true

    private val actionRelay = EventChannel()

    /**
     * Exposes the same EventChannel instance that actionRelay holds; there is no second channel or
     * wrapper.
     */
    val actions = actionRelay

    private val stateRelay = EventChannel()

    /**
     * Exposes the same EventChannel instance that stateRelay holds.
     */
    val stateEvents = stateRelay


    // ---------------------------------------------------
    //  Init
    // ---------------------------------------------------

    init {

        // Construction fails at once if the screen was opened without TakeQuizParams under
        // EXTRA_PARAMS or with no signed-in user. No state can be built without both.
        val params = savedStateHandle.get<TakeQuizParams>(EXTRA_PARAMS) ?: throw IllegalArgumentException("Params must be provided to TakeQuizFragment.")

        val invalidArgumentsMessage = "You must be logged in to open TakeQuizFragment."
        val userId = datastore.user?.userId ?: throw IllegalArgumentException(invalidArgumentsMessage)

        // The exam as the quiz sees it: unlocked when the user has access (a plan bought or restored).
        val myData = selectedExamData.getSelectedExamData()?.let { if (datastore.hasAccess()) it.copy(isUnlocked = true) else it }
            ?: throw IllegalStateException("You cannot take a quiz with no selected exam. This should never happen...")


        // In review mode the answered serials are rebuilt from the quiz's answers, so every answer
        // counts as answered when items are drawn. In either branch the state gets a new Quiz
        // instance and does not hold the one inside params.
        val quiz = if (params.reviewMode) {
            params.quiz.copy(answeredSerials = params.quiz.answers.map { it.questionSerial })
        } else {
            params.quiz.copy()
        }


        // Finds the mock exam's metadata by the pointer's object id. The result is null for a quiz
        // with no pointer, when no metadata is cached, or when no mock exam matches. mapOutput
        // reads it only for the placeholder count while loading.
        val mockExamFromRepository = quiz.mockExamPointer?.objectId?.let { mockExamId ->
            datastore.getExamMetadata()?.mockExams?.find { it.id == mockExamId }
        }

        // analytics
        analytics.screenTracker.trackScreen("Quiz Activity")

        // The state starts with empty per-question maps, an empty list, no dialog
        // (PlainDialog.NONE), the ALL tab and QuestionsLoading, so mapOutput shows placeholders
        // until loadQuiz reports.
        val initialState = TakeQuizState(
            params,
            userId,
            currentDateTimeWrapper.today(),
            quiz,
            myData,
            mockExamFromRepository,
            emptyMap(),
            emptyMap(),
            emptyList(),
            false,
            PlainDialog.NONE,
            false,
            false,
            ObsaRixTab.ALL,
            false,
            null,
            QuestionsLoading,
            null,
            null,
        )

        // Publishes the first state through setState; view state and events are derived from it
        // from here on.
        submitState(initialState)
    }


    /**
     * Picks one event per state, checked in priority order: a paid quiz exits first, then an
     * unsubmitted mock exam whose time is up, then the halfway prompt, and only after those does
     * the current dialog decide. For example, a timed-out, unsubmitted mock exam still yields
     * MockExamTimeUp even when its dialog is QuizSubmitted. onDialogButtonTapped relies on this
     * same order.
     */
    override fun mapInput(state: TakeQuizState): Any {
        state as TakeQuizState
        val quiz = state.quiz
        if (quiz.isPaid) return PaidQuizExit
        val submitted = state.isSubmitted
        if (quiz.mode == QuizMode.MOCK_EXAM && quiz.isTimeUp() && !submitted) return MockExamTimeUp
        if (quiz.showHalfwayPrompt) return ShowHalfwayPrompt
        return when (val dialog = state.dialog) {
            PlainDialog.CLOSE -> CloseQuiz
            is QuizFinished -> {
                val finishedQuiz = dialog.quiz
                when (finishedQuiz.mode) {
                    QuizMode.MOCK_EXAM -> GoToMockExamScoringScreen(finishedQuiz)
                    // Level-up scoring receives the quiz with the state's levelUpProgress copied
                    // in, because that progress is kept on the state and not on the quiz.
                    QuizMode.LEVEL_UP -> GoToLevelUpScoringScreen(finishedQuiz.copy(levelUpProgress = state.levelUpProgress))
                    else -> GoToQuizResults(finishedQuiz)
                }
            }
            is QuizSubmitted -> {
                val submittedQuiz = dialog.quiz
                val mode = submittedQuiz.mode
                when {
                    // A question of the day stays on screen after it is submitted, so its
                    // QuizSubmitted raises no event.
                    mode == QuizMode.QOTD -> NoEvent
                    submitted -> if (mode == QuizMode.LEVEL_UP) {
                        GoToLevelUpScoringScreen(submittedQuiz.copy(levelUpProgress = state.levelUpProgress))
                    } else {
                        GoToQuizResults(submittedQuiz)
                    }
                    // Example: 10 serials with 3 unanswered gives ShowIncompleteQuizDialog(mode,
                    // 7, 10), the answered count followed by the total.
                    !submittedQuiz.isTimeUp() && !state.allQuestionsAnswered() ->
                        ShowIncompleteQuizDialog(submittedQuiz.mode, submittedQuiz.questionSerials.size - state.unansweredCount(), submittedQuiz.questionSerials.size)
                    // A mock exam that reaches this point still asks for confirmation before it
                    // finishes; every other mode falls through to NoEvent.
                    submittedQuiz.mode == QuizMode.MOCK_EXAM -> ConfirmMockExamSubmit
                    else -> NoEvent
                }
            }
            // Leaving asks first only when questions remain unanswered, outside QOTD and outside
            // review mode. A timed quiz with time left gets its own dialog carrying the unanswered
            // count; all other quizzes get the answered and total counts.
            QuitRequested -> {
                val unanswered = state.unansweredCount()
                val mode = quiz.mode
                if (unanswered != 0 && mode != QuizMode.QOTD && !state.params.reviewMode) {
                    if (mode == QuizMode.TIMED && !quiz.isTimeUp()) {
                        ShowQuitTimedQuizDialog(unanswered)
                    } else {
                        ShowQuitQuizDialog(quiz.questionSerials.size - unanswered, quiz.questionSerials.size, quiz.mode)
                    }
                } else {
                    CloseQuiz
                }
            }
            PlainDialog.CHOOSE_PLAN -> GoToChoosePlan(ChoosePlanParams(state.myData, ChoosePlanSource.QUESTION_REVIEW))
            else -> NoEvent
        }
    }

    /**
     * Builds the whole view state from one TakeQuizState. It reads the state, the quiz's own
     * methods and quizResources, and changes nothing.
     */
    override fun mapOutput(state: TakeQuizState): Any {
        state as TakeQuizState
        val quiz = state.quiz
        val serials = quiz.questionSerials
        val currentIndex = quiz.currentIndex
        val currentSerial = serials.getOrNull(currentIndex)
        val questionsState = state.questionsState
        val loaded = questionsState is QuestionsLoaded
        // Next is possible only when questions are loaded, time is left, and the current serial is
        // not the last one. Example: with 5 serials, index 3 gives 3 < 4, which is true; index 4
        // gives false.
        val canGoNext = loaded && currentSerial != null && serials.indexOf(currentSerial) < serials.size - 1 && !quiz.isTimeUp()
        val mode = quiz.mode
        val params = state.params
        val reviewMode = params.reviewMode
        // There are three outcomes. Review mode outside QOTD gives 8. A non-review quiz that is
        // neither QOTD, TIMED nor MOCK_EXAM gives 0. A QOTD, or an unreviewed TIMED or MOCK_EXAM
        // quiz, gives 4.
        val pageIndicatorVisibility = if (mode != QuizMode.QOTD && (mode != QuizMode.TIMED && mode != QuizMode.MOCK_EXAM || reviewMode)) {
            if (reviewMode) 8 else 0
        } else {
            4
        }
        val resources = quizResources.resources

        // Only a reviewed quiz that is not a QOTD gets a title. It has the params title (empty
        // when absent) and a "position / total" counter whose spoken text comes from a formatted
        // resource string. Example: index 2 of 10 shows "3 / 10".
        val title = if (reviewMode && mode != QuizMode.QOTD) {
            val name = params.title ?: ""
            val position = currentIndex + 1
            val total = serials.size
            val description = resources.getString(2132018434, position, total)
            QuizTitle(name, AccessibleText("$position / $total", description))
        } else {
            null
        }

        // A timer exists only for loaded, unreviewed TIMED or MOCK_EXAM quizzes; remaining goes
        // below zero once the quiz runs into overtime.
        val timer = if (loaded && !reviewMode && (quiz.mode == QuizMode.TIMED || quiz.mode == QuizMode.MOCK_EXAM)) {
            val limitSeconds = quiz.timeLimitMinutes * 60L
            val remaining = limitSeconds - quiz.elapsedSeconds
            val warningSeconds = quiz.timeWarningMinutes * 60
            val timerColor: Int
            val timerIcon: Int
            // The alternate color and icon apply when remaining is under the warning threshold,
            // except during overtime that the quiz allows. Example: 200 s left with a 5 min
            // warning takes the alternate pair. At -30 s it takes the default pair if overtime is
            // allowed and the alternate pair if not.
            if ((remaining >= 0L || !quiz.allowsOvertime) && remaining < warningSeconds) {
                timerColor = 2131100802
                timerIcon = 2131231078
            } else {
                timerColor = 2131100973
                timerIcon = 2131231043
            }
            val timerText = if (quiz.isTimeUp()) {
                "0:00:00"
            } else {
                // Example: 3725 s left shows 1:02:05. At -65 s of overtime it shows +0:01:05,
                // because abs makes each part positive and the sign moves into the prefix. Hours
                // are not zero-padded.
                val seconds = limitSeconds - quiz.elapsedSeconds
                val hours = abs(seconds / 3600).toInt()
                val minutes = abs((seconds % 3600) / 60).toInt()
                val secs = abs(seconds % 60).toInt()
                val minutesText = if (minutes > 9) minutes.toString() else "0$minutes"
                val secondsText = if (secs > 9) secs.toString() else "0$secs"
                // overtime is shown with a leading "+"
                if (seconds < 0L) "+$hours:$minutesText:$secondsText" else "$hours:$minutesText:$secondsText"
            }
            TimerState(timerText, timerColor, timerIcon)
        } else {
            null
        }

        val header = HeaderState(pageIndicatorVisibility, title, timer)

        val today = state.today
        val factory = quizResources.questionItemFactory
        // Once loaded, there is one item per loaded question in load order, numbered from 1. Each
        // answer is matched by serial. The explanation and passage toggles count as off when the
        // serial is missing from their maps.
        val items = if (loaded) {
            val questions = (questionsState as QuestionsLoaded).questions
            questions.mapIndexed { index, item ->
                val position = index + 1
                val serial = item.question.serial
                val answer = quiz.answers.find { it.questionSerial == serial }
                factory.questionItem(
                    params.reviewMode,
                    quiz,
                    item,
                    state.selectedQuestion,
                    today,
                    position,
                    questions.size,
                    answer,
                    state.showExplanation[serial] == true,
                    state.showPassage[serial] == true,
                    state.myData.premiumAccess,
                    quiz.answeredSerials.contains(serial),
                    state.revealAnswers,
                    state.showAllExplanations,
                    canGoNext,
                    state.levelUpQuestionSerial,
                )
            }
        } else {
            // While loading, failed or unavailable, placeholders stand in. A mock exam gets one
            // placeholder sized against its repository question count (1 if unknown), and level-up
            // gets one. Any other quiz gets one per requested question, or none when params
            // carries no request.
            when (params.quiz.mode) {
                QuizMode.MOCK_EXAM -> {
                    val size = state.mockExamFromRepository?.questionSerials?.size ?: 1
                    val isError = questionsState == QuestionsError
                    val isUnavailable = questionsState == QuestionsUnavailable
                    listOf(factory.placeholderItem(params.reviewMode, quiz, today, 1, size, isError, isUnavailable))
                }
                QuizMode.LEVEL_UP -> {
                    val isError = questionsState == QuestionsError
                    val isUnavailable = questionsState == QuestionsUnavailable
                    listOf(factory.placeholderItem(params.reviewMode, quiz, today, 1, 1, isError, isUnavailable))
                }
                else -> {
                    val request = params.request
                    if (request != null) {
                        (0 until request.questionCount).map {
                            val isError = questionsState == QuestionsError
                            val isUnavailable = questionsState == QuestionsUnavailable
                            factory.placeholderItem(params.reviewMode, quiz, today, it + 1, request.questionCount, isError, isUnavailable)
                        }
                    } else {
                        emptyList()
                    }
                }
            }
        }

        val allAnswered = state.allQuestionsAnswered()
        // Submit shows once every question is answered, or once the last question has ever been
        // reached (not for QOTD), or once time is up.
        val showSubmit = allAnswered || (quiz.mode != QuizMode.QOTD && state.hasReachedLastQuestion) || quiz.isTimeUp()
        val submitted = state.isSubmitted
        val submitButton = if (!reviewMode && showSubmit) {
            // The submitted label wins over the mode-specific labels; after that the choice goes
            // by mode.
            val text = if (submitted) {
                2132018718
            } else if (quiz.mode == QuizMode.QOTD) {
                2132018729
            } else if (quiz.mode == QuizMode.MOCK_EXAM) {
                2132018730
            } else {
                2132018731
            }
            val background: Int
            val textColor: Int
            // An incomplete quiz that is not a QOTD gets its own background and text color pair; a
            // complete quiz or a QOTD gets the other pair.
            if (quiz.mode != QuizMode.QOTD && !allAnswered) {
                background = 2131099782
                textColor = 2131100952
            } else {
                background = 2131099769
                textColor = 2131099760
            }
            SubmitButtonState(text, background, textColor)
        } else {
            null
        }

        // Back is enabled from index 1 on, with questions loaded and time left; the second
        // argument is true only for a QOTD.
        val previousButton = PreviousButtonState(loaded && currentIndex > 0 && !quiz.isTimeUp(), quiz.mode == QuizMode.QOTD)

        val serialAtIndex = serials.getOrNull(currentIndex)
        // flagTint starts with the flagged value and is overwritten further down when the current
        // question is not flagged.
        var flagTint = 2131100954
        val nextIcon: Int
        val nextTint: Int
        // Outside review mode, an answered current question that is not the last, in AUTOMATIC
        // advance mode, gets the alternate next icon and tint. Every other case uses the default
        // pair.
        if (!reviewMode && serialAtIndex != null && quiz.answeredSerials.contains(serialAtIndex)) {
            if (quiz.advanceMode == AdvanceMode.AUTOMATIC && currentIndex < serials.size - 1) {
                nextIcon = 2131231076
                nextTint = 2131100954
            } else {
                nextIcon = 2131231071
                nextTint = 2131100953
            }
        } else {
            nextIcon = 2131231071
            nextTint = 2131100953
        }
        // This is the same test as canGoNext: loaded, a current serial before the last one, and
        // time left.
        val nextEnabled = loaded && serialAtIndex != null && serials.indexOf(serialAtIndex) < serials.size - 1 && !quiz.isTimeUp()
        val nextButton = NextButtonState(nextIcon, nextTint, nextEnabled, quiz.mode == QuizMode.QOTD)

        val flagSerial = serials.getOrNull(currentIndex)
        val flagged = state.flaggedQuestionSerials
        val flagIcon: Int
        val flagLabel: Int
        if (flagSerial != null && flagged.contains(flagSerial)) {
            flagIcon = 2131231074
            flagLabel = 2132018720
        } else {
            flagIcon = 2131231075
            flagLabel = 2132018719
            flagTint = 2131100953
        }
        val flagButton = FlagButtonState(flagIcon, flagTint, flagLabel, loaded)

        // Share exists only for a question of the day created on state.today. That date is taken
        // once in init, and reduceState never changes it.
        val shareButton = if (quiz.mode == QuizMode.QOTD && quiz.createdAt.dateTime.toLocalDate() == today) {
            ShareButtonState(loaded)
        } else {
            null
        }

        // The reveal button exists in review mode, or for a QOTD once it is submitted. It is
        // enabled when the current question has an explanation, when all explanations are shown,
        // or when it is the selected question. The && is evaluated before the ||.
        val revealButton = if (!reviewMode && (quiz.mode != QuizMode.QOTD || !submitted)) {
            null
        } else {
            val serial = serials.getOrNull(currentIndex)
            val enabled = if (loaded && serial != null) {
                val question = state.questions.find { serial == it.question.serial }?.question
                val isSelected = state.selectedQuestion?.serial == serial
                question != null && question.hasExplanation || state.showAllExplanations || isSelected
            } else {
                false
            }
            val reveal = state.revealAnswers
            RevealAnswersButtonState(if (reveal) 2132018727 else 2132018726, enabled, reveal)
        }

        // The grid button exists only for an unreviewed mock exam and is enabled once questions
        // load.
        val gridButton = if (quiz.mode == QuizMode.MOCK_EXAM && !reviewMode) ObsaRixButtonState(loaded) else null

        val toolbar = ToolbarState(previousButton, nextButton, flagButton, shareButton, revealButton, gridButton)

        // Builds one grid item per serial. Each item goes into ALL and into exactly one of
        // ANSWERED or UNANSWERED, plus FLAGGED when flagged, so the answered and unanswered counts
        // add up to the total. Answered here means an Answer exists for the serial, not membership
        // in answeredSerials.
        val allItems = ArrayList<ObsaRixItem>()
        val flaggedItems = ArrayList<ObsaRixItem>()
        val unansweredItems = ArrayList<ObsaRixItem>()
        val answeredItems = ArrayList<ObsaRixItem>()
        serials.forEachIndexed { index, serial ->
            val position = index + 1
            val isFlagged = flagged.contains(serial)
            val isAnswered = quiz.answers.any { it.questionSerial == serial }
            val icon = if (isAnswered) 2131231309 else 2131231312
            // The spoken description joins the position text, an extra string only for a flagged
            // item, and then one of two strings chosen by answered status, separated by commas.
            val description = StringBuilder()
            description.append(resources.getString(2132018322, position))
            description.append(", ")
            if (isFlagged) {
                description.append(resources.getString(2132017510))
                description.append(", ")
            }
            if (isAnswered) {
                description.append(resources.getString(2132017216))
            } else {
                description.append(resources.getString(2132018738))
            }
            val text = AccessibleText(position.toString(), description)
            val background: Int
            val textColor: Int
            if (isFlagged) {
                background = 2131100744
                textColor = 2131100846
            } else {
                background = 2131099786
                textColor = 2131099788
            }
            // The item carries its index in serials, not its position, so a tapped grid item can
            // be mapped straight to QuestionSelected.
            val gridItem = ObsaRixItem(index, background, textColor, text, isFlagged, icon)
            allItems.add(gridItem)
            if (isFlagged) {
                flaggedItems.add(gridItem)
            }
            if (isAnswered) {
                answeredItems.add(gridItem)
            } else {
                unansweredItems.add(gridItem)
            }
        }
        // Counts are passed as text, and each is taken before the tab is chosen, so an empty tab
        // still reports 0.
        val allCount = allItems.size.toString()
        val flaggedCount = flaggedItems.size.toString()
        val unansweredCount = unansweredItems.size.toString()
        val answeredCount = answeredItems.size.toString()
        // an empty tab shows a single message item spanning one column
        val (visibleItems, spanCount) = when (state.selectedObsaRixTab) {
            ObsaRixTab.ALL -> allItems to 3
            ObsaRixTab.FLAGGED -> if (flaggedItems.isNotEmpty()) {
                flaggedItems to 3
            } else {
                listOf(EmptyObsaRixItem.NO_FLAGGED) to 1
            }
            ObsaRixTab.UNANSWERED -> if (unansweredItems.isNotEmpty()) {
                unansweredItems to 3
            } else {
                listOf(EmptyObsaRixItem.NO_UNANSWERED) to 1
            }
            ObsaRixTab.ANSWERED -> if (answeredItems.isNotEmpty()) {
                answeredItems to 3
            } else {
                listOf(EmptyObsaRixItem.NO_ANSWERED) to 1
            }
        }
        val obsaRix = ObsaRixSheetViewState(
            state.selectedObsaRixTab,
            allCount,
            flaggedCount,
            unansweredCount,
            answeredCount,
            visibleItems.toImmutableList(),
            spanCount,
        )

        return TakeQuizViewState(currentIndex, header, items, submitButton, toolbar, obsaRix)
    }

    // ---------------------------------------------------
    //  Driving the state
    // ---------------------------------------------------

    private var isPaused = false

    /** The view state of each distinct state. */
    val viewState: Observable<Any> get() = outputs

    /** Where the screen goes: close, results, scoring, plans. */
    val navigationEvents: Observable<Any> = firstFlow.filter {
        // Only these types pass; every other mapInput result, NoEvent included, is dropped unless
        // it is a NavigationEvent.
        it is NavigationEvent || it is GoToQuizResults || it is GoToMockExamScoringScreen || it is GoToChoosePlan
    }

    /** The dialogs the screen shows: incomplete quiz, quit, quit timed quiz, confirm mock exam, a mock exam's time up and halfway prompt. */
    val dialogEvents: Observable<Any> = firstFlow.filter {
        // ConfirmMockExamSubmit, MockExamTimeUp and ShowHalfwayPrompt are matched with ==, the
        // others by type, so dialogs that carry counts pass whatever their counts are.
        it is ShowIncompleteQuizDialog || it is ShowQuitQuizDialog || it is ShowQuitTimedQuizDialog || it == ConfirmMockExamSubmit ||
            it == MockExamTimeUp || it == ShowHalfwayPrompt
    }

    /**
     * Each read returns RxJava's shared computation scheduler; the view model keeps no scheduler
     * of its own.
     */
    val timerScheduler: Scheduler get() = Schedulers.computation()

    /** The day's question (an Optional), each time it changes. */
    val questionOfTheDay: Observable<Any> get() = qotdSource.questionOfTheDayState.changes

    /**
     * latest comes from FlowViewModel; dispatch, loadQuiz, examData and finishQuiz all read
     * through this method.
     */
    fun currentState(): TakeQuizState = latest

    private fun submitState(state: TakeQuizState) = setState(state)

    /** The state after [action]: a reducer action, or what the user did on the screen. */
    fun reduce(state: TakeQuizState, action: Any): TakeQuizState {
        // The current question's serial is null when the index is out of range. The passage and
        // explanation toggles need it and leave the state unchanged without it.
        val serial = state.quiz.questionSerials.getOrNull(state.quiz.currentIndex)
        // Screen events are first turned into TakeQuizActions, so every change except
        // PremiumStatusChanged goes through reduceState. Unknown inputs return the state
        // untouched.
        val reduced: TakeQuizAction = when (action) {
            is TakeQuizAction -> action
            is QuestionSelected -> selectQuestion(action.index, state)
            CloseTapped -> onCloseTapped(action, state)
            DialogDismissed -> SetDialog(PlainDialog.NONE)
            // Ending the quiz can run finishQuiz, with all its side effects, while the action is
            // still being built.
            EndQuizTapped -> submitQuiz(state)
            // Retry only moves the questions back to QuestionsLoading; no request is started here.
            RetryTapped -> SetQuestionsState(QuestionsLoading)
            // Each tap flips the stored value. A serial missing from the map counts as false, so
            // the first tap shows the passage.
            ShowPassageTapped -> serial?.let { SetShowPassage(it, state.showPassage[it] != true) } ?: return state
            ShowExplanationTapped -> serial?.let { SetShowExplanation(it, state.showExplanation[it] != true) } ?: return state
            is ObsaRixSheetTabSelected -> SetSelectedObsaRixTab(action.tab)
            is PremiumStatusChanged -> return state.copy(hasPremiumAccess = action.hasPremiumAccess)
            else -> return state
        }
        return reduceState(this, reduced, state)
    }

    /**
     * Applies a TakeQuizAction directly and skips the mapping of screen events.
     */
    fun reduce(action: TakeQuizAction, state: TakeQuizState): TakeQuizState = reduceState(this, action, state)

    /**
     * Reduces against currentState() at call time and publishes the result.
     */
    fun dispatch(action: Any) = setState(reduce(currentState(), action))

    /**
     * Moves to the question at [selectedPosition]: only to a loaded question, and not once time is
     * up; a mock exam half answered raises its halfway prompt.
     */
    fun selectQuestion(selectedPosition: Int, state: TakeQuizState): TakeQuizAction {
        // A refused move (not loaded, index out of range, or time up) still returns SetQuiz with
        // the unchanged quiz, and reduceState treats it like any other SetQuiz.
        if (state.questionsState !is QuestionsLoaded || selectedPosition !in state.quiz.questionSerials.indices || state.quiz.isTimeUp()) {
            return SetQuiz(state.quiz)
        }
        val params = state.params
        val quiz = state.quiz
        // Show the halfway prompt once half of a mock exam's questions are answered.
        val showPrompt = !params.reviewMode &&
            quiz.examMode == QuizMode.MOCK_EXAM &&
            !quiz.halfwayPromptShown &&
            (quiz.questions.isNotEmpty() && quiz.answers.size == quiz.questions.size / 2)

        // The prompt flag is recomputed on every move. Example: a 40-question mock exam with
        // exactly 20 answers raises the prompt. Integer division means 41 questions also raise it
        // at 20 answers. With 21 answers it is not raised, and a later move clears an undismissed
        // prompt.
        return SetQuiz(
            quiz.copy(
                currentQuestionIndex = selectedPosition,
                showHalfwayPrompt = showPrompt
            )
        )
    }

    /** The halfway prompt's button: the prompt goes. */
    fun dismissHalfwayPrompt(state: TakeQuizState): TakeQuizAction {
        // Dismissing the prompt also marks it shown, so selectQuestion will not raise it again.
        return SetQuiz(
            quiz =
                state.quiz.copy(
                    showHalfwayPrompt = false,
                    halfwayPromptShown = true
                )
        )
    }

    /**
     * True only before finishQuiz has run in this view model and while questions are not loaded,
     * so a failed load (QuestionsError) still asks for loading.
     */
    fun shouldLoadQuiz(): Boolean = isFirstLoad && currentState().questionsState !is QuestionsLoaded

    /**
     * Loads the quiz's questions: from the server for a new quiz of the requested kind, else from
     * the exam content (a quiz resumed or reviewed). A paid question in a free user's quiz, outside
     * review mode, marks the quiz paid, which leaves it.
     */
    fun loadQuiz(): Observable<TakeQuizAction> {
        // The state is read once. Every action emitted below is built from this snapshot, so the
        // quiz copies inside SetQuiz hold the quiz as it was when loading began.
        val state = currentState()
        val params = state.params
        val quiz = state.quiz
        val mockExamRequest = params.fetchMockExamQuestionsRequest
        val levelUpRequest = params.fetchLevelUpQuizQuestionsRequest
        val quizRequest = params.fetchQuizQuestionsRequest
        // The source is chosen in priority order: a mock exam request, a level-up request, a plain
        // quiz request, the day's question for a QOTD with no serials, and otherwise the quiz's
        // own serials looked up among the cached exam questions.
        val questions: Single<List<Question>> = when {
            mockExamRequest != null -> datastore.fetchMockExamQuestions(mockExamRequest)
            levelUpRequest != null -> datastore.fetchLevelUpQuizQuestions(levelUpRequest)
            quizRequest != null -> datastore.fetchQuizQuestions(quizRequest)
            // A new question of the day: the day's question from its source.
            quiz.mode == QuizMode.QOTD && quiz.questionSerials.isEmpty() ->
                Single.fromCallable { listOfNotNull((qotdSource.questionOfTheDayState.value as Optional<*>).orElse(null) as Question?) }
            else -> Single.fromCallable {
                // Serials with no cached question are dropped, so a partial cache loads fewer
                // questions, and a missing cache gives an empty list and then
                // QuestionsUnavailable.
                val all = datastore.examQuestions?.allQuestions ?: emptyList()
                quiz.questionSerials.mapNotNull { serial -> all.find { it.serial == serial } }
            }
        }
        // The fetch runs on the IO scheduler and its result becomes one action. Marking the quiz
        // paid takes precedence over empty and loaded. An error at any stage becomes
        // QuestionsError, and QuestionsLoading is emitted first so placeholders show at once.
        return questions
            .subscribeOn(ioScheduler.scheduler)
            .map<TakeQuizAction> { loaded ->
                when {
                    // A paid result emits only SetQuiz with isPaid set, with no questions state.
                    // mapInput then answers PaidQuizExit.
                    !params.reviewMode && !state.myData.premiumAccess && loaded.any { it.isPaid } -> SetQuiz(quiz.copy(isPaid = true))
                    loaded.isEmpty() -> SetQuestionsState(QuestionsUnavailable)
                    else -> SetQuestionsState(QuestionsLoaded(loaded.map { QuestionEntry(it) }))
                }
            }
            // The day's question becomes the quiz's one question, so it is graded and recorded.
            .flatMapObservable { action ->
                if (quiz.questionSerials.isEmpty() && action is SetQuestionsState && action.questionsState is QuestionsLoaded) {
                    // The test checks only for empty serials, so a fetched quiz that starts with
                    // none is handled the same way. Example: loading serial S emits SetQuiz with
                    // [S], then SetQuestionsState.
                    val serials = (action.questionsState as QuestionsLoaded).questions.map { it.question.serial }
                    Observable.just<TakeQuizAction>(SetQuiz(quiz.copy(questionSerials = serials)), action)
                } else Observable.just<TakeQuizAction>(action)
            }
            .onErrorReturnItem(SetQuestionsState(QuestionsError))
            .startWithItem(SetQuestionsState(QuestionsLoading))
    }

    /** Right or wrong for each answer as it locks. */
    val answerFeedback = EventChannel()

    /** A tapped choice of the current question, applied by type (see AnswerChoiceHandler). */
    fun selectAnswer(choiceId: String, state: TakeQuizState): TakeQuizAction =
        AnswerChoiceHandler(this, 1).apply(choiceId, state) as TakeQuizAction

    /** Locks in the answer of the current question ("check answer"). */
    fun checkAnswer(state: TakeQuizState): TakeQuizAction {
        // With no current serial, the unchanged quiz is returned as SetQuiz.
        val serial = state.quiz.questionSerials.getOrNull(state.quiz.currentIndex) ?: return SetQuiz(state.quiz)
        // The handler's result is cast to TakeQuizAction; any other result type throws
        // ClassCastException.
        return QuestionAnswerHandler(this, 2).apply(serial, state) as TakeQuizAction
    }

    /** The exam the quiz is taken for. */
    val examData: SelectedExamData.ExamData get() = currentState().myData

    /** Shows the answers with the community's stats, or hides them (see ScoreCheckHandler). */
    fun toggleRevealAnswers(state: TakeQuizState): TakeQuizAction = ScoreCheckHandler(this, 1).apply(Unit, state) as TakeQuizAction

    /** The repository the quiz's questions, flags and level-up progress come from. */
    val quizRepository: AccountRepository get() = datastore

    /** Flags the current question, or takes its flag off; the flag is kept as a bookmark of the exam. */
    fun toggleFlag(state: TakeQuizState): TakeQuizAction {
        // With no current question, the flag set is returned unchanged.
        val serial = state.quiz.questionSerials.getOrNull(state.quiz.currentIndex)
            ?: return SetFlaggedQuestionSerials(state.flaggedQuestionSerials)
        val flagged = state.flaggedQuestionSerials
        val bookmarked = !flagged.contains(serial)
        // The bookmark update is started and its success and error are both ignored, so the local
        // flag changes whatever the result.
        datastore.updateBookmark(serial, bookmarked).subscribe({}, {})
        // One serial is added or removed, and the state receives the resulting value in a new
        // SetFlaggedQuestionSerials.
        return SetFlaggedQuestionSerials(if (bookmarked) flagged + serial else flagged - serial)
    }

    fun isTimerRunning(): Boolean = !isPaused

    /** Pauses the timer or runs it again; true while paused. */
    fun togglePause(state: TakeQuizState): Boolean {
        // Only the view model's own flag flips. The state is untouched and tick does not read the
        // flag, so pausing depends on whoever drives tick checking isTimerRunning.
        isPaused = !isPaused
        return isPaused
    }

    /** One second on the quiz's clock, while its questions are shown and it is neither submitted nor over. */
    fun tick(state: TakeQuizState): TakeQuizState {
        val quiz = state.quiz
        // Review, submitted, unloaded or timed-out quizzes keep their state. Otherwise
        // durationSeconds grows by one through SetQuiz, which also reruns the level-up and
        // last-question checks.
        if (state.params.reviewMode || state.isSubmitted || state.questionsState !is QuestionsLoaded || quiz.isTimeUp()) return state
        return reduceState(this, SetQuiz(quiz.copy(durationSeconds = quiz.durationSeconds + 1)), state)
    }

    /**
     * Submit tapped: a QOTD, or a quiz answered in full or out of time (not a mock exam), is
     * finished at once; otherwise the incomplete-quiz or confirm-mock-exam dialog asks first. A
     * submitted quiz (the day's question, which stays on screen) goes on to its results.
     */
    fun submitQuiz(state: TakeQuizState): TakeQuizAction {
        val quiz = state.quiz
        // An already submitted quiz, such as a QOTD left on screen, goes straight to QuizFinished,
        // which mapInput turns into results or scoring.
        if (state.isSubmitted) return SetDialog(QuizFinished(quiz))
        // Example: a TIMED quiz with 2 of 10 answered and time left yields QuizSubmitted(quiz,
        // false), which mapInput shows as ShowIncompleteQuizDialog(TIMED, 2, 10). A mock exam
        // always asks first.
        val finishNow = quiz.mode == QuizMode.QOTD ||
            (quiz.mode != QuizMode.MOCK_EXAM && (state.allQuestionsAnswered() || quiz.isTimeUp()))
        // finishQuiz and its side effects run here, before reduceState stores the graded quiz and
        // sets isSubmitted from the second argument.
        return if (finishNow) SetDialog(QuizSubmitted(finishQuiz(this, quiz), true)) else SetDialog(QuizSubmitted(quiz, false))
    }

    /**
     * Close only raises QuitRequested; mapInput decides whether to ask or to close directly.
     */
    fun onCloseTapped(event: Any?, state: TakeQuizState): TakeQuizAction = SetDialog(QuitRequested)

    /** The positive button of the dialog on screen: finish the quiz, or leave it with its progress kept. */
    fun onDialogButtonTapped(button: Any?, state: TakeQuizState): TakeQuizAction = when (mapInput(state)) {
        is ShowIncompleteQuizDialog, ConfirmMockExamSubmit, MockExamTimeUp -> SetDialog(QuizFinished(finishQuiz(this, state.quiz)))
        // The dialog on screen is re-derived through mapInput, so the same priority order applies.
        // For example, a timed-out, unsubmitted mock exam counts as MockExamTimeUp even while its
        // halfway prompt flag is set.
        ShowHalfwayPrompt -> dismissHalfwayPrompt(state)
        is ShowQuitQuizDialog, is ShowQuitTimedQuizDialog -> {
            // Quitting saves the quiz to inProgressQuizStore with true, and then sets CLOSE, which
            // mapInput maps to CloseQuiz.
            inProgressQuizStore.save(state.quiz, true)
            SetDialog(PlainDialog.CLOSE)
        }
        else -> SetDialog(PlainDialog.NONE)
    }

    companion object {

        /**
         * A state step for every TakeQuizAction: each branch returns a copy of the state with only
         * the fields it owns changed.
         */
        @JvmStatic
        fun reduceState(
            viewModel: TakeQuizViewModel,
            action: TakeQuizAction,
            state: TakeQuizState,
        ): TakeQuizState {

            return when (action) {
                is SetQuiz -> {
                    // Besides replacing the quiz, SetQuiz keeps two derived fields,
                    // levelUpQuestionSerial and hasReachedLastQuestion, up to date.
                    val previousQuiz = state.quiz
                    val newQuiz = action.quiz
                    val previousCount = previousQuiz.answeredCount()
                    val newCount = newQuiz.answeredCount()
                    val index = newQuiz.currentIndex
                    // In an unreviewed level-up quiz the serial is set when the fifth answer
                    // arrives, kept while the index stays the same, and cleared once the index
                    // moves. Example: going from 4 to 5 answers stores the last answered serial.
                    val levelUpQuestionSerial = if (!state.params.reviewMode && newQuiz.mode == QuizMode.LEVEL_UP) {
                        if (newCount == 5 && previousCount < newCount) {
                            newQuiz.answeredSerials.lastOrNull()
                        } else if (previousQuiz.currentIndex == index) {
                            state.levelUpQuestionSerial
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                    // Once true, this stays true. The last index is taken from the previous quiz's
                    // serials; with 10 serials, reaching index 9 sets it.
                    val reachedLast = state.hasReachedLastQuestion || index == state.quiz.questionSerials.size - 1
                    state.copy(quiz = action.quiz, hasReachedLastQuestion = reachedLast, levelUpQuestionSerial = levelUpQuestionSerial)
                }
                is SetFlaggedQuestionSerials -> state.copy(flaggedQuestionSerials = action.serials)
                is SetDialog -> when (val dialog = action.dialog) {
                    is QuizSubmitted -> state.copy(quiz = dialog.quiz, dialog = dialog, isSubmitted = dialog.submitted)
                    is QuizFinished -> state.copy(quiz = dialog.quiz, dialog = dialog, isSubmitted = true)
                    is ObsaRixDialog -> state.copy(dialog = dialog, selectedObsaRixTab = ObsaRixTab.ALL)
                    else -> state.copy(dialog = dialog)
                }
                is SetRevealAnswers -> state.copy(revealAnswers = action.reveal)
                is SetShowAllExplanations -> state.copy(showAllExplanations = action.show)
                is SetShowExplanation -> state.copy(showExplanation = state.showExplanation + (action.serial to action.show))
                is SetShowPassage -> state.copy(showPassage = state.showPassage + (action.serial to action.show))
                is SetSelectedObsaRixTab -> state.copy(selectedObsaRixTab = action.tab)
                is SetSelectedQuestion -> state.copy(selectedQuestion = action.question)
                is SetQuestionsState -> {
                    // A loaded result rewrites the quiz's serials to the loaded order and drops
                    // serials that did not load; any other state leaves the quiz unchanged.
                    val questionsState = action.questionsState
                    val quiz = if (questionsState is QuestionsLoaded) {
                        state.quiz.copy(questionSerials = questionsState.questions.map { it.question.serial })
                    } else {
                        state.quiz
                    }
                    state.copy(quiz = quiz, questionsState = action.questionsState)
                }
                is SetLevelUpProgress -> state.copy(levelUpProgress = action.progress)
                is SetQotd -> state.copy(selectedQuestion = action.qotd)
                is SetTapEvent -> state.copy(dialog = action.tapEvent)
                is SetLoadingState -> state.copy(questionsState = action.state)
                is SetShowCommunityStats -> state.copy(revealAnswers = action.show)
            }
        }

        /**
         * Update quiz with computed fields after quiz finishes
         */
        @JvmStatic
        fun finishQuiz(viewModel: TakeQuizViewModel, quiz: Quiz): Quiz {
            // Works on a copy and then assigns its fields; answers is replaced by a list rebuilt
            // in serial order.
            val updatedQuiz = quiz.copy()
            val answers = mutableListOf<Answer>()

            // keep the answers of answered questions; in a mock exam unanswered questions get an empty answer
            updatedQuiz.questionSerials.forEach { serial ->
                val a = updatedQuiz.answers.find { it.questionSerial == serial }
                // The loaded question is read from the view model's latest state and not from
                // quiz, so grading depends on currentState() holding the loaded questions.
                val q = (viewModel.currentState() as TakeQuizState).questions.find { entry -> entry.question.serial == serial }
                // An answer is kept only when the loaded question counts as answered by the
                // quiz's answers. A serial with no loaded question yields null.
                var questionAnswer = when {
                    q?.question?.isAnswered(updatedQuiz.answers) ?: false -> a
                    else -> null
                }
                // Example: a mock exam with 50 serials and 30 counted answers ends with 50
                // answers, 20 of them the empty Answer built here.
                if (questionAnswer == null && updatedQuiz.mode == QuizMode.MOCK_EXAM) {
                    questionAnswer = Answer(false, emptySet(), questionSerial = serial)
                }
                // Both kept answers and the empty mock exam answers are marked, so in a mock exam
                // every serial ends up marked answered.
                if (questionAnswer != null) {
                    updatedQuiz.markAnswered(serial)
                }
                if (questionAnswer != null) {
                    answers.add(questionAnswer)
                }
            }
            updatedQuiz.answers = answers

            // correctCount and incorrectCount split the kept answers by their correct value.
            // Example: 8 answers with 5 correct gives 3 incorrect.
            val correctAnswers = mutableListOf<Answer>()
            if (updatedQuiz.answers.isNotEmpty()) updatedQuiz.answers.forEach { if (it.correct) correctAnswers.add(it) }
            updatedQuiz.correctCount = correctAnswers.size

            var incorrect = 0
            updatedQuiz.answers.forEach {
                if (!it.correct) incorrect++
            }
            updatedQuiz.incorrectCount = incorrect

            updatedQuiz.finishedAt = viewModel.currentDateTimeWrapper.now()

            if (updatedQuiz.mode == QuizMode.MOCK_EXAM) {
                // Only mock exams are logged here, built as scored by mockExamAnalyticsFactory.
                viewModel.analytics.logMockExam(viewModel.mockExamAnalyticsFactory.create(updatedQuiz, scored = true))
            }

            // quiz completion properties
            mapOf(
                "activity" to updatedQuiz.mode.analyticsName(),
                "questions" to updatedQuiz.answers.size.toString(),
                "seconds" to updatedQuiz.elapsedSeconds.toInt().toString(),
            )

            // Side effects run in order: the repository is notified, the quiz is submitted with
            // true, isFirstLoad is cleared, and the graded quiz is saved with false.
            viewModel.datastore.onQuizFinished()
            viewModel.quizSubmitter.submitQuiz(updatedQuiz, true)

            // Clearing this keeps shouldLoadQuiz false for the rest of this view model's life,
            // even if the questions state changes later.
            viewModel.isFirstLoad = false

            viewModel.inProgressQuizStore.save(updatedQuiz, false)

            return updatedQuiz
        }
    }
}

/**
 * The SavedStateHandle key that init reads TakeQuizParams from; whoever opens the screen must
 * store the params under it.
 */
private const val EXTRA_PARAMS = "Params"
