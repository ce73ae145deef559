/*
 * Stores an emitted user as the data store's user, for use as a stream's side-effect consumer.
 */
package app.account

import com.cyriro.android.api.common.ParseUser
import io.reactivex.rxjava3.functions.Consumer

/**
 * Side effects on the data store for a stream's value. Kind 4 (the only one its callers use):
 * a login that verified the user's password gives a new session; the user it returns is kept as
 * the signed-in user, so the calls that follow carry that session.
 */
class UserDatastoreActions(private val datastore: UserDatastore, private val kind: Int) : Consumer<Any> {

    override fun accept(value: Any) {
        // Any value other than a ParseUser throws ClassCastException.
        val user = value as ParseUser
        datastore.setUser(user)
    }
}
