/*
 * Picks the recording endpoint by variant and sends the user's session token with the body.
 * Because it is a function of ParseUser, it can be handed straight to execute, which supplies the
 * signed-in user.
 */
package app.account

import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.request.RecordQuizRequest
import com.cyriro.android.api.response.RecordQuizResponse
import io.reactivex.rxjava3.core.Single

/**
 * The server call that records a finished quiz for the signed-in user, run through
 * [ParseApi.execute]. [variant] picks the cloud function: 0 the mock exam's, 1 the question of the
 * day's, any other the quiz's.
 */
class RecordQuizCall(
    private val api: ParseApi,
    private val body: RecordQuizRequest,
    private val variant: Int,
) : (ParseUser) -> Single<RecordQuizResponse> {

    /**
     * Any value other than 0 or 1, such as 2, records an ordinary quiz.
     */
    override fun invoke(user: ParseUser): Single<RecordQuizResponse> = when (variant) {
        0 -> api.service.recordMockExam(user.sessionToken, body)
        1 -> api.service.recordQotd(user.sessionToken, body)
        else -> api.service.recordQuiz(user.sessionToken, body)
    }
}
