/*
 * Turns a signed-in user into a single download of one exam version's content as text.
 */
package app.exam

import app.account.ParseApi
import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.common.ParseUser
import io.reactivex.rxjava3.core.Single

/** Downloads the question content of one exam version as JSON text. */
class ExamReadAction(
    private val compositeKey: CompositeKey,
    private val examId: String,
    private val api: ParseApi,
    private val kind: Int
) : (ParseUser) -> Single<String> {
    /**
     * The file name is the composite key's exam id and version joined by '_', plus ".json"; the
     * response body is read into a String.
     */
    override fun invoke(user: ParseUser): Single<String> =
        api.service.fetchExamContent(user.sessionToken, "${compositeKey.examId}_${compositeKey.version}.json")
            .map { it.string() }
}
