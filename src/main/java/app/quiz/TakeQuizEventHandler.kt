/*
 * Turns quiz screen inputs into question loads and tap events, and all of it works through the
 * shared TakeQuizViewModel and its datastore. The one-argument apply builds the question load. It
 * uses cached exam questions when the quiz already lists question IDs, and otherwise sends the
 * parseApi request that matches the quiz mode. The two-argument apply picks a tap handler by the
 * variant given at construction, so one class serves three input streams. Tap handlers may finish
 * the quiz, log analytics, push to relays or save a bookmark before they return.
 */
package app.quiz

import app.common.IndexedCall
import app.data.BookmarkUpdateCall
import app.data.QuestionResponseMappers
import app.functions.IndexedFunction
import app.model.QuizMode
import app.rx.applySchedulers
import com.cyriro.android.api.common.Question
import java.util.concurrent.TimeUnit

/**
 * variant only matters to the two-argument apply: 0 handles dialog buttons, 2 handles the results
 * button, and any other value handles the flag.
 */
internal class TakeQuizEventHandler(
  val viewModel: TakeQuizViewModel,
  val variant: Int
) : ob.c_2<Any, Any, Any>, ob.g_2<Any, Any> {

  // Loads the quiz questions, from the cached exam questions or from the request for the quiz mode.
  override fun apply(value: Any): Any {
    val params = viewModel.latest().params
    val quiz = params.quiz
    val datastore = viewModel.datastore
    var loadedQuestions: lb.e_2<*>? = null

    // A non-empty questionIds list means the questions are taken from the cached exam questions
    // and no request is sent.
    if (quiz.questionIds.isNotEmpty()) {
      val cachedQuestions: List<Question> = if (quiz.mode == QuizMode.MOCK_EXAM) {
        datastore.examQuestions?.mockExamQuestions ?: emptyList()
      } else {
        datastore.examQuestions?.quizQuestions ?: emptyList()
      }
      // Questions keep the order of questionIds, and an ID with no cached question of that serial
      // is dropped. With IDs [3, 9] and only serial 9 cached, the list holds one question.
      loadedQuestions = lb.e_2.h(
          quiz.questionIds.mapNotNull { serial -> cachedQuestions.firstOrNull { serial == it.serial } }
      )
    } else if (quiz.mode == QuizMode.MOCK_EXAM) {
      val request = params.fetchMockExamQuestionsRequest
      // A missing request leaves loadedQuestions null, which is handled where the result is built.
      if (request != null) {
        val store = datastore.parseApi
        loadedQuestions = store.execute(IndexedCall(store, 11, request))
            .c(QuestionResponseMappers.MOCK_EXAM)
            .applySchedulers(datastore.mainScheduler)
            .j()
      }
    } else if (quiz.mode == QuizMode.LEVEL_UP) {
      val request = params.fetchLevelUpQuizQuestionsRequest
      if (request != null) {
        val store = datastore.parseApi
        loadedQuestions = store.execute(IndexedCall(store, 10, request))
            .c(QuestionResponseMappers.LEVEL_UP)
            .applySchedulers(datastore.mainScheduler)
            .j()
      }
    } else {
      val request = params.fetchQuizQuestionsRequest
      if (request != null) {
        val store = datastore.parseApi
        loadedQuestions = store.execute(IndexedCall(store, 12, request))
            .c(QuestionResponseMappers.QUIZ)
            .applySchedulers(datastore.mainScheduler)
            .j()
      }
    }

    // When no source was set, xb.o_2.y takes the place of the questions, which are then passed
    // through IndexedFunction 7 with the quiz. That source is combined with a second one built
    // from 500 milliseconds on viewModel.ioScheduler.
    return lb.e_2.k(
        (loadedQuestions ?: xb.o_2.y).i(IndexedFunction(7, viewModel, quiz, false)),
        lb.e_2.u(500L, TimeUnit.MILLISECONDS, viewModel.ioScheduler).i(ViewModelFunction(viewModel, 1))
    ).o(LoadResultHandler).q(LoadStateProvider).i(TakeQuizMappers.LOAD_RESULT)
  }

  /**
   * first is read, as the tapped button ID, only for variant 0. Every handler casts second to
   * TakeQuizState, so inputs of other types throw.
   */
  override fun apply(first: Any, second: Any): Any = when (variant) {
    0 -> onDialogButtonTapped((first as Number).toInt(), second as TakeQuizState)
    2 -> onNavToResultsTapped(second as TakeQuizState)
    else -> onFlagTapped(second as TakeQuizState)
  }

  private fun onDialogButtonTapped(
    tappedButtonId: Int,
    viewState: TakeQuizState
  ): TapEvent {
    val quiz = viewState.quiz
    return when (tappedButtonId) {
      // These four buttons submit only when at least one question is answered. With none answered,
      // the mock exam analytics event is logged for any mode and NoOpTap is returned.
      2131362426, 2131362590, 2131362592, 2131362794 -> {
        if (viewState.countAnsweredQuestions() > 0) {
          // The event carries the quiz returned by finishQuiz, not the quiz from the view state.
          val finishedQuiz = viewModel.finishQuiz(quiz)
          val activity = finishedQuiz.mode.storageValue
          // Analytics parameters; nothing consumes them.
          mapOf("activity" to activity)
          DialogSubmitQuizTapped(finishedQuiz)
        } else {
          val event = viewModel.mockExamAnalyticsFactory.create(quiz, false)
          viewModel.analytics.logEvent(event)
          val activity = quiz.mode.storageValue
          mapOf("activity" to activity)
          NoOpTap
        }
      }
      2131362792 -> IncompleteQuizDialogTap.dismiss
      // This button refreshes the datastore and clears isFirstLoad before submitting, and logs the
      // mock exam analytics event only for MOCK_EXAM quizzes.
      2131362793 -> {
        viewModel.datastore.refreshData()
        viewModel.isFirstLoad = false
        if (quiz.mode == QuizMode.MOCK_EXAM) {
          val event = viewModel.mockExamAnalyticsFactory.create(quiz, false)
          viewModel.analytics.logEvent(event)
        }
        val activity = quiz.mode.storageValue
        mapOf("activity" to activity)
        IncompleteQuizDialogTap.submit
      }
      else -> error("Unknown button tapped in dialog: $tappedButtonId")
    }
  }

  private fun onNavToResultsTapped(viewState: TakeQuizState): TapEvent {
    val quiz = viewState.quiz
    // Quiz modes are told apart by their declaration position.
    return when (quiz.mode.ordinal) {
      // For the mode at ordinal 0, the quiz is finished only while isSubmitted is false, and later
      // taps give NoOpTap. The first answer's isCorrect, or false when there are no answers, is
      // pushed to both relays.
      0 -> {
        if (!viewState.isSubmitted) {
          val finishedQuiz = viewModel.finishQuiz(quiz)
          val isCorrect = finishedQuiz.answers.firstOrNull()?.isCorrect ?: false
          viewModel.answerResultRelay.j(AnswerResult(isCorrect, isCorrect))
          viewModel.actionRelay.j(isCorrect)
          ShowResults(finishedQuiz, true)
        } else {
          NoOpTap
        }
      }
      // The mode at ordinal 7 shows results without finishing the quiz.
      7 -> ShowResults(quiz, false)
      else -> {
        val allAnswered = viewState.isAllQuestionsAnswered()
        val complete = quiz.isComplete()
        // Other modes finish the quiz when every question is answered or isComplete() holds.
        // Otherwise the quiz is shown as it stands, with false.
        if (!allAnswered && !complete) {
          ShowResults(quiz, false)
        } else {
          ShowResults(viewModel.finishQuiz(quiz), true)
        }
      }
    }
  }

  // Toggles the bookmark of the current question and saves it for the selected exam.
  private fun onFlagTapped(viewState: TakeQuizState): Any {
    val quiz = viewState.quiz
    // getOrNull turns an out-of-range currentQuestionIndex or an empty questionIds list into a
    // no-op.
    val serial = quiz.questionIds.getOrNull(quiz.currentQuestionIndex)
    if (serial != null) {
      val isFlagged = viewState.flaggedQuestionSerials.contains(serial)
      val datastore = viewModel.datastore
      val isBookmarking = !isFlagged
      val examData = datastore.selectedExamData.current()
      if (examData != null) {
        val compositeKey = examData.compositeKey
        if (compositeKey != null) {
          val currentMetadata = datastore.userExamMetadata
          // With no stored metadata, null is written back, examId below is then null, and no save
          // is sent.
          val metadata = if (currentMetadata != null) {
            val bookmarkedQuestionIds = currentMetadata.bookmarkedQuestionIds
            currentMetadata.copy(
                bookmarkedQuestionIds = if (!isFlagged) {
                  bookmarkedQuestionIds?.plus(serial) ?: listOf(serial)
                } else {
                  bookmarkedQuestionIds?.minus(serial) ?: emptyList()
                }
            )
          } else {
            null
          }
          // The metadata is updated locally before the request, so examId is read from the updated
          // value.
          datastore.userExamMetadata = metadata

          val examId = datastore.userExamMetadata?.examId
          if (examId != null) {
            val store = datastore.parseApi
            val saveBookmark = store.execute(BookmarkUpdateCall(isBookmarking, serial, store, examId))
                .e(yb.g_2.a)
                .i(datastore.ioScheduler)
                .applySchedulers(datastore.mainScheduler)
            // IndexedFunction 4 is bound to the datastore and compositeKey and handed to the save,
            // and the handler's return does not depend on the save's outcome.
            val onSaved = IndexedFunction(4, datastore, compositeKey, false)
            saveBookmark.g(sb.d_2(onSaved))
          }
        }
      }
    }
    // Every path returns Unit rather than a TapEvent.
    return Unit
  }
}
