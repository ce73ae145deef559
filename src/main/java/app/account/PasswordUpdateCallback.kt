/*
 * Keeps the cached and in-memory user the same after account calls. As a Consumer it clears the
 * delete-request date, and as a Function it applies the session token from a password change
 * response. Both write the copy under the User key before setting it on the repository.
 */
package app.account

import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.response.PutPasswordResponse
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

class PasswordUpdateCallback(@JvmField val user: ParseUser, @JvmField val repository: AccountRepository) : Consumer<Any>, Function<Any, Any> {
    override fun accept(value: Any) {
        value as Unit
        val parseUser: ParseUser = user.copy(deleteRequestedDate = null)
        repository.cacheStore.write(parseUser, "User")
        repository.setUser(parseUser)
    }

    override fun apply(value: Any): Any {
        val response = value as PutPasswordResponse
        val parseUser: ParseUser = user.copy(sessionToken = response.sessionToken)
        repository.cacheStore.write(parseUser, "User")
        repository.setUser(parseUser)
        return Unit
    }
}
