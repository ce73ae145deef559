/*
 * Turns a LoginWithCodeResponse into a ParseUser, copying the result's fields and the ISO string
 * of createdAt. It stores the user in the repository through setUser(…, true) before returning it.
 */
package app.account

import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.response.LoginWithCodeResponse
import io.reactivex.rxjava3.functions.Function

class LoginHandler(private val repository: AccountRepository) : Function<Any, ParseUser> {
    override fun apply(t: Any): ParseUser {
        val response = t as LoginWithCodeResponse
        return response.result.run {
            ParseUser(userId, sessionToken, username, email, firstName, lastName, createdAt.iso, deleteRequestedDate, currentOrganization, currentUserExamMetadata)
                    .also { repository.setUser(it, true) }
        }
    }
}
