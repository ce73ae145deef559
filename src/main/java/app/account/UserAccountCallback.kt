/*
 * Hosts repository callbacks for account flows, with kind choosing the branch. As a Consumer it
 * identifies the received user through AccountRepository.identifyUser. As a Function, kind 0
 * merges subscriptions granted by a license code into the repository and cache, and kind 1 starts
 * a sync of the selected exam once a user arrives. Other kinds run after an account sync and save
 * a subject selection when the metadata has selected subjects but no subject level.
 */
package app.account

import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.response.ActivateLicenseCodeResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

class UserAccountCallback(@JvmField val repository: AccountRepository, @JvmField val kind: Int) : Function<Any, Any?>, Consumer<Any> {
    override fun accept(value: Any) {
        val isSignUp = (this.kind == 2)

        val user = value as ParseUser
        AccountRepository.identifyUser(this.repository, user, true)
    }

    override fun apply(value: Any): Any? {
        when (this.kind) {
            0 -> {
                val activateLicenseCodeResponse = value as ActivateLicenseCodeResponse
                val activated = activateLicenseCodeResponse.data.map { it.subscription }
                // distinct drops activated subscriptions equal to ones already held. For example,
                // existing [A] plus activated [A, B] becomes [A, B].
                repository.updateSubscriptions((repository.subscriptions + activated).distinct())
                // The list is read back after the update, so the cache gets exactly the
                // repository's list, under the Subscriptions key that AccountActions kind 3 reads.
                val cachedSubscriptions = repository.subscriptions.toTypedArray()
                val cachedSubscriptionsKey = "Subscriptions"
                repository.cacheStore.writeArray(cachedSubscriptionsKey, cachedSubscriptions)
                return Unit
            }
            1 -> {
                value as ParseUser
                val examData = repository.examStore.getSelectedExam()
                // With no selected exam the user is ignored and Unit is emitted without syncing.
                return if (examData != null) {
                    repository.syncExam(examData)
                } else {
                    Single.just(Unit)
                }
            }
            else -> {
                value as Unit
                val metadata = repository.metadata
                val observable = if (metadata != null) {
                    if (metadata.subjectLevel == null) {
                        val selectedSubjects = metadata.selectedSubjects
                        if (selectedSubjects != null && selectedSubjects.isNotEmpty()) {
                            // Saves every subject key not currently selected. For example,
                            // subjects [a, b, c] with [b] selected save [a, c]; the result is then
                            // reduced to Unit.
                            repository.saveSubjectSelection(repository.subjectKeys() - repository.selectedSubjectKeys().toSet())
                                .toObservable()
                                .map(QuestionMapper.TO_UNIT)
                        } else {
                            Observable.just(Unit)
                        }
                    } else {
                        Observable.just(Unit)
                    }
                } else {
                    null
                }
                // Null metadata also ends in a single Unit, so the outer flatMap always gets an
                // observable.
                return observable ?: Observable.just(Unit)
            }
        }
    }
}
