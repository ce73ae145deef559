/*
 * Passes the repository's cache save either the quiz or, once the quiz is no longer in progress,
 * null; the repository's disposables hold the subscription.
 */
package app.quiz

import app.account.AccountRepository
import com.cyriro.android.api.common.Quiz

/** Keeps the quiz being taken in the local cache, so that it can be resumed; a finished one is dropped. */
class InProgressQuizStore(private val repository: AccountRepository) {

    fun save(quiz: Quiz, inProgress: Boolean) {
        repository.disposables.add(repository.saveInProgressQuiz(if (inProgress) quiz else null).subscribe({}, {}))
    }
}
