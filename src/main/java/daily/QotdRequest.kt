/*
 * A function object applied to the signed-in user, returning the fetch of the questions of the day
 * as a Single. The request is made only when the Single is subscribed to, as Retrofit-style
 * service calls usually are.
 */
package daily

import app.account.ParseApi
import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.request.ExamRequest
import com.cyriro.android.api.response.FetchQotdResponse
import io.reactivex.rxjava3.core.Single

/** Asks for the questions of the day from epochDay (days since the epoch, UTC) on. */
class QotdRequest(
    private val compositeKey: CompositeKey,
    private val examId: String?,
    private val epochDay: Long,
    private val api: ParseApi,
    private val kind: Int
) : (ParseUser) -> Single<FetchQotdResponse> {
    /**
     * The user's session token authorises the call, and the exam request carries the composite
     * key, the exam id (possibly null) and the starting day.
     */
    override fun invoke(user: ParseUser): Single<FetchQotdResponse> =
        api.service.fetchQotd(user.sessionToken, ExamRequest(compositeKey, examId, day = epochDay))
}
