package app.account

import com.cyriro.android.api.common.Quiz

class QuizSaveTask(@JvmField val repository: AccountRepository, @JvmField val quiz: Quiz?) : ob.i_2 {
    override fun get(): Any {
        val store = repository.cacheStore
        // This entry is the one AccountActions kind 1 reads and kind 0 deletes.
        store.write(quiz, "InProgressQuiz")
        return lb.k.b(Unit)
    }
}
