/*
 * Turns the user datastore's user stream and a local busy flag into the account screen's state. It
 * wraps profile saves and deletion requests so the flag is true while each one runs. The state
 * stream emits again whenever either the user or the flag changes. Signing out goes straight to
 * the datastore.
 */
package app.accountdetails

import account.AccountDetailsState
import androidx.lifecycle.ViewModel
import app.account.UserDatastore
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * The account-details screen's state and requests: the signed-in user's profile, saving a new
 * name, asking for the account to be deleted and signing out. One request runs at a time.
 */
class AccountDetailsViewModel(val datastore: UserDatastore) : ViewModel() {

    /**
     * Starts false, so the first combined state already counts as idle before any request is made.
     */
    private val busy = BehaviorSubject.createDefault(false)

    /**
     * The name falls back to the email when the full name is null. The exam name is read from the
     * exam store on every emission and is empty when none is selected. The last argument is true
     * only while no request runs.
     */
    val states: Observable<AccountDetailsState> = Observable.combineLatest(datastore.userState, busy) { user, running ->
        AccountDetailsState(
            user.fullName ?: user.email,
            user.email,
            datastore.examStore.current()?.name.orEmpty(),
            user.firstName.orEmpty(),
            user.lastName.orEmpty(),
            !running,
        )
    }

    /** Saves the trimmed names; blank names are kept as none. */
    fun saveProfile(firstName: String, lastName: String): Single<*> {
        // With no user, an error Single is returned rather than thrown, so the caller sees the
        // failure in the stream.
        val user = datastore.user ?: return Single.error<Unit>(IllegalStateException("No user is signed in."))
        // Trimming first means whitespace-only input such as "  " is sent as null.
        return running(datastore.updateUserInfo(user.email, firstName.trim().ifEmpty { null }, lastName.trim().ifEmpty { null }))
    }

    /** Asks the server to delete the account (the screen then signs the user out). */
    fun requestDeletion(): Single<*> = running(datastore.requestAccountDeletion())

    /** Clears everything stored for the user. */
    fun signOut() = datastore.clearUserData()

    /**
     * The flag goes up when the request is subscribed and comes down in doFinally, so success,
     * error and disposal all reset it.
     */
    private fun <T : Any> running(request: Single<T>): Single<T> =
        request.doOnSubscribe { busy.onNext(true) }.doFinally { busy.onNext(false) }
}
