/*
 * Writes the given quiz, which may be null, to the cache under the InProgressQuiz key and emits
 * Unit.
 */
package app.account

import com.cyriro.android.api.common.Quiz
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Supplier

class QuizSaveTask(@JvmField val repository: AccountRepository, @JvmField val quiz: Quiz?) : Supplier<Any> {
    override fun get(): Any {
        val store = repository.cacheStore
        store.write(quiz, "InProgressQuiz")
        return Single.just(Unit)
    }
}
