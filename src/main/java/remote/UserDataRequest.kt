/*
 * Fetches one exam's user data for a given user. The call sends the session token together with
 * the key, the exam id and an optional since-time in epoch seconds.
 */
package remote

import app.account.ParseApi
import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.request.ExamRequest
import com.cyriro.android.api.response.FetchUserDataResponse
import io.reactivex.rxjava3.core.Single
import java.time.LocalDateTime
import java.time.ZoneId

/** Asks for the user's data in one exam changed since lastSyncTime (all of it when null). */
class UserDataRequest(
    private val compositeKey: CompositeKey,
    private val examId: String?,
    private val lastSyncTime: LocalDateTime?,
    private val api: ParseApi,
    private val kind: Int
) : (ParseUser) -> Single<FetchUserDataResponse> {
    override fun invoke(user: ParseUser): Single<FetchUserDataResponse> {
        // Reads lastSyncTime in the device's time zone. For example, 12:00 on a UTC+2 device
        // becomes the epoch seconds of 10:00 UTC. A null time stays null.
        val since = lastSyncTime?.atZone(ZoneId.systemDefault())?.toEpochSecond()
        return api.service.fetchUserData(user.sessionToken, ExamRequest(compositeKey, examId, since = since))
    }
}
