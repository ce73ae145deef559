/*
 * Applies a RecordQuizResponse after a quiz is submitted. It reports the recording to analytics,
 * then folds the returned quiz, the global question metrics and an optional new exam key into
 * per-exam caches held in device storage and in the repository. Each cache key is built from the
 * exam's composite key plus a section name. Each of the quizzes and metrics sections is read,
 * merged, pushed to the repository and written back. Any exception during that work is logged as a
 * post-processing failure instead of reaching the caller.
 */
package app.account

import quiz.QuizMode
import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.common.GlobalQuestionMetric
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.common.UserExamMetadata
import com.cyriro.android.api.response.RecordQuizResponse
import io.reactivex.rxjava3.functions.Consumer

class QuizRecordHandler(private val repository: AccountRepository, private val type: QuizMode, private val numAnswered: Int, private val compositeKey: CompositeKey?, private val questions: List<*>?) : Consumer<Any> {

    override fun accept(t: Any) {
        val response = t as RecordQuizResponse
        repository.run {
            // Tracking happens before the try block, using the question count of the returned quiz
            // and the caller's numAnswered.
            analytics.trackQuizRecorded(type.label(), true, response.result.quiz.questions.size, numAnswered)
            try {
                // A null compositeKey throws here and is caught below, so none of the caches are
                // updated.
                val quizCacheKey = AccountRepository.cacheKey(compositeKey!!, "Quizzes")
                val questionMetricCacheKey = AccountRepository.cacheKey(compositeKey, "GlobalQuestionMetrics")
                val userExamCacheKey = AccountRepository.cacheKey(compositeKey, "UserExamMetadata")
                // update quizzes
                deviceStorageUtil.getAll(Array<Quiz>::class, quizCacheKey).toList()
                        .merge(listOf(response.result.quiz))
                        .also { cache ->
                            updateQuizzes(cache)
                            // update quizzes in device storage
                            deviceStorageUtil.putAll(quizCacheKey, cache.toTypedArray())
                        }
                // update metrics
                deviceStorageUtil.getAll(Array<GlobalQuestionMetric>::class, questionMetricCacheKey).toList()
                        .combine(response.result.globalMetrics)
                        .also { cache ->
                            updateGlobalMetrics(cache)
                            // update metrics in device storage
                            deviceStorageUtil.putAll(questionMetricCacheKey, cache.toTypedArray())
                        }
                // update the exam key if a new one was issued
                response.result.examKey?.let {
                    (deviceStorageUtil.get(UserExamMetadata::class, userExamCacheKey, true) as UserExamMetadata)
                            .copy(examKey = it)
                            .also {
                                // The stored metadata is cast to non-null, and only examKey
                                // changes; the copy replaces both the stored and the in-memory
                                // metadata.
                                deviceStorageUtil.put(it, userExamCacheKey)
                                userExamMetadata = it
                            }
                }
            } catch (e: Exception) {
                // The failure report reads questions!!.size, so questions must be non-null
                // whenever this branch runs.
                analytics.logFailure("${type.label()} post processing failed.", questions!!.size, numAnswered, e.message, e)
            }
        }
    }
}
