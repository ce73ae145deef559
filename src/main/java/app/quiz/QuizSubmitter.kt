/*
 * Sends a finished quiz's answers to be recorded through the datastore's parseApi, subscribing on
 * its IO scheduler. submitQuiz can add to the attempt count on the quiz itself, then reads the
 * quiz's fields. It checks that an exam is selected and that there is at least one answer; if
 * either check fails, it logs a failure and returns without sending anything. Otherwise it builds
 * a RecordQuizRequest. Errors go to QuizSubmissionFailureHandler, which is given a QuizSubmitRetry
 * holding this submitter and the quiz, and successes go to QuizRecordHandler.
 */
package app.quiz

import app.account.RecordQuizCall
import app.account.QuizRecordHandler
import app.account.UserDatastore
import app.account.getExamData
import app.account.submissionLogger
import app.model.QuizMode
import app.results.QuizSubmissionFailureHandler
import app.util.SuccessObserver
import app.util.applyScheduler
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.request.RecordQuizRequest
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

class QuizSubmitter(
    private val datastore: UserDatastore,
    val quizSubmissionDialogUtil: QuizSubmissionDialogUtil
) {

    /**
     * The ISO offset format needs a zone offset, which the atZone call below supplies before
     * formatting.
     */
    private val dateFormatter: DateTimeFormatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME

    /**
     * The attempt count is changed on the quiz object itself, so it stays raised after this call.
     * For example, 1 becomes 2, and 2 is what gets logged and passed to the handlers.
     */
    fun submitQuiz(quiz: Quiz, incrementAttempt: Boolean) {
        if (incrementAttempt) {
            quiz.attemptCount += 1
        }

        val attempt = quiz.attemptCount

        // The stored local date-time is read in the device's default zone, so the formatted string
        // carries that zone's offset.
        val createdAt = quiz.createdAt.dateTime.atZone(ZoneId.systemDefault()).format(dateFormatter)
        val mode = quiz.mode
        val answers = quiz.answers
        val endTime = quiz.endTime
        val onFailure = QuizSubmitRetry(this, quiz)

        val levelUpLevelId = quiz.levelUpLevel?.objectId
        val levelUpSubjectId = quiz.levelUpSubjectId
        // The old level number is sent only when a level-up subject id is set, and is null
        // otherwise.
        val levelUpOldLevelNumber = if (levelUpSubjectId != null) quiz.levelUpOldLevelNumber else null
        val levelUpNewLevelNumber = quiz.levelUp?.level

        val compositeKey = datastore.selectedExamData.getExamData()?.compositeKey

        // With no selected exam, the failure is only logged with the answer count and attempt; the
        // failure handler is not called, and the quiz is not sent.
        if (compositeKey == null) {
            val error = IllegalStateException("Cannot submit quiz with a null compositeKey.")
            datastore.submissionLogger.logSubmissionFailure(
                mode.displayName() + " submission failed.",
                answers.size,
                attempt,
                error.message,
                error
            )
            return
        }

        // The empty-answers check runs after the exam check, so a quiz with no exam and no answers
        // logs the missing exam message.
        if (answers.isEmpty()) {
            reportAnswerSubmissionFailed(mode, answers.size, attempt)
            return
        }

        // The incorrect count is the total minus the correct count; for example, 10 answers with 7
        // correct sends 7 and 3.
        val numCorrect = answers.count { it.isCorrect }
        val requestBody = RecordQuizRequest(
            createdAt,
            compositeKey.examKey.uppercase(Locale.ROOT),
            mode,
            numCorrect,
            answers.size - numCorrect,
            endTime,
            answers,
            levelUpLevelId,
            quiz.examVersion,
            levelUpOldLevelNumber,
            levelUpNewLevelNumber,
            levelUpSubjectId
        )

        // The record request variant depends on the quiz mode's position in the enum.
        val request = when (mode.ordinal) {
            // Ordinal 0 passes 1, ordinal 7 passes 0, and every other mode passes 2, so adding or
            // reordering QuizMode constants changes which variant a mode gets.
            0 -> datastore.parseApi.execute(RecordQuizCall(datastore.parseApi, requestBody, 1))
            7 -> datastore.parseApi.execute(RecordQuizCall(datastore.parseApi, requestBody, 0))
            else -> datastore.parseApi.execute(RecordQuizCall(datastore.parseApi, requestBody, 2))
        }.doOnError(QuizSubmissionFailureHandler(datastore, mode, requestBody, attempt, answers, onFailure))

        // The subscription starts as soon as submitQuiz runs. On success, QuizRecordHandler gets
        // the same mode, attempt, compositeKey and answers used to build the request.
        request
            .subscribeOn(datastore.ioScheduler)
            .applyScheduler(datastore.disposables)
            .subscribe(SuccessObserver(
                QuizRecordHandler(datastore, mode, attempt, compositeKey, answers)
            ))

    }

    /**
     * The exception is created only so it can be logged with its message; it is never thrown.
     */
    private fun reportAnswerSubmissionFailed(mode: QuizMode, answerCount: Int, attempt: Int) {
        val error = IllegalStateException("Cannot submit quiz with 0 answers.")
        datastore.submissionLogger.logSubmissionFailure(
            mode.displayName() + " submission failed.",
            answerCount,
            attempt,
            error.message,
            error
        )
    }

}
