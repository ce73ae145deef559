/*
 * A Supplier that deletes the account's in-progress quiz and then returns the exam key.
 */
package callbacks

import app.settings2.ExamSettingsRepository
import com.cyriro.android.api.common.CompositeKey
import io.reactivex.rxjava3.functions.Supplier

/**
 * Runs once an exam's progress is reset: the quiz in progress goes too, and the reset exam's key is
 * the result.
 */
class InProgressQuizDeletion(
    private val repository: ExamSettingsRepository,
    private val kind: Int,
    private val examKey: CompositeKey,
) : Supplier<Any> {
    override fun get(): Any {
        // blockingGet holds the calling thread until the deletion finishes, and a deletion error
        // is thrown from get.
        repository.account.deleteInProgressQuiz().blockingGet()
        return examKey
    }
}
