/*
 * Builds the Retrofit client for the Parse REST API and sends every call through call. call defers
 * the request until subscription, replaces any failure with ParseException.from's result and
 * reports an invalid session. execute adds the signed-in user, and the named methods and
 * cloudFunctions pass that user's session token, plus object ids where needed, to ParseService.
 */
package app.account

import com.cyriro.android.api.ApiMoshi
import com.cyriro.android.api.ParseException
import com.cyriro.android.api.ParseService
import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.common.ParseDate
import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.common.ReferralInfo
import com.cyriro.android.api.common.Subject
import com.cyriro.android.api.common.UserExamMetadata
import com.cyriro.android.api.request.BookmarksRequest
import com.cyriro.android.api.request.DisabledSubjectsRequest
import com.cyriro.android.api.request.ExamDateRequest
import com.cyriro.android.api.request.ExamRequest
import com.cyriro.android.api.request.FetchReferralInfoRequest
import com.cyriro.android.api.request.PutDeleteRequestedDateRequest
import com.cyriro.android.api.request.PutUserInfoRequest
import com.cyriro.android.api.request.SubscribeWithGoogleReceiptRequest
import com.cyriro.android.api.response.PutParseObjectResponse
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.core.Single
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The Parse API: the REST service (also reached as api), the signed-in user whose session token
 * the calls send, and the calls the account layer makes. Parse error answers come out of every
 * Single as ParseException.
 */
class ParseApi(baseUrl: String, private val selectedExamData: SelectedExamPreferences) {

    companion object {
        const val APP_ID = "YOUR_PARSE_APP_ID"

        /** The server's base URL: the system property "api.baseUrl", else this machine. */
        @JvmStatic
        fun baseUrl(): String = System.getProperty("api.baseUrl") ?: "http://localhost:1337/parse/"
    }

    /**
     * The same Moshi instance backs the converter and is handed to ParseException.from.
     */
    val moshi: Moshi = ApiMoshi.create()

    /**
     * The interceptor adds the X-Parse-Application-Id header to every request. Null serialization
     * makes request bodies write null fields as JSON null instead of leaving them out.
     */
    val service: ParseService = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(OkHttpClient.Builder()
            .addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().header("X-Parse-Application-Id", APP_ID).build())
            }
            .build())
        .addConverterFactory(MoshiConverterFactory.create(moshi).withNullSerialization())
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .build()
        .create(ParseService::class.java)

    val api: ParseService get() = service

    /**
     * execute reads this when a call is subscribed, not when its Single is built, so a sign-in
     * between the two is seen.
     */
    var currentUser: ParseUser? = null

    /** Runs when the server refuses the session (Parse code 209): the user must sign in again. */
    var onInvalidSession: (() -> Unit)? = null

    val cloudFunctions = CloudFunctions()

    /**
     * The class is inner, so its calls go through this instance's execute, user and service.
     */
    inner class CloudFunctions {
        /** params is the function's JSON body, sent as it is. */
        fun restoreExamPurchases(params: String): Single<List<CompositeKey>> = execute { user ->
            service.restoreExamPurchases(user.sessionToken, params.toRequestBody("application/json".toMediaType()))
                .map { it.result }
        }
    }

    /**
     * defer runs request afresh on each subscription, so a retried or resubscribed Single sends a
     * new request. Every error, including one raised before any request, is replaced by
     * ParseException.from's result. The check after that runs onInvalidSession only for code
     * INVALID_SESSION_TOKEN.
     */
    fun <T : Any> call(request: () -> Single<T>): Single<T> =
        Single.defer(request).onErrorResumeNext { Single.error(ParseException.from(it, moshi)) }
            .doOnError { if ((it as? ParseException)?.code == ParseException.INVALID_SESSION_TOKEN) onInvalidSession?.invoke() }

    /** Runs a call for the signed-in user; with nobody signed in it fails without a request. */
    fun <T : Any> execute(action: (ParseUser) -> Single<T>): Single<T> = call {
        // This error is raised inside call, so it too passes through ParseException.from.
        val user = currentUser ?: return@call Single.error(IllegalStateException("No user is signed in."))
        action(user)
    }

    fun <T : Any> request(action: (ParseUser) -> Single<T>): Single<T> = execute(action)

    fun putUserInfo(request: PutUserInfoRequest): Single<PutParseObjectResponse> =
        execute { service.putUserInfo(it.sessionToken, it.userId, request) }

    /**
     * Sends a null requested date, which the null-serializing converter writes into the body.
     */
    fun cancelAccountDeletion(): Single<PutParseObjectResponse> =
        execute { service.putDeleteRequestedDate(it.sessionToken, it.userId, PutDeleteRequestedDateRequest(null)) }

    /**
     * Only the response's referralInfo reaches the caller.
     */
    fun fetchReferralInfo(request: FetchReferralInfoRequest): Single<ReferralInfo> =
        execute { service.fetchReferralInfo(it.sessionToken, request).map { response -> response.referralInfo } }

    /** Blocking: makes the selected exam the user's current one and returns its metadata. */
    fun fetchUserExamMetadata(user: ParseUser): UserExamMetadata {
        // Uses the given user rather than currentUser. blockingGet runs the request on the calling
        // thread and throws its failure there, so this must stay off the main thread.
        val examData = selectedExamData.current()
            ?: throw IllegalStateException("No selected exam, cannot fetch user exam metadata.")
        return call { service.updateCurrentExam(user.sessionToken, ExamRequest(examData.compositeKey, examData.examId)) }
            .blockingGet().result
    }

    fun updateExamDate(date: ParseDate?, metadataId: String): Single<PutParseObjectResponse> =
        execute { service.updateExamDate(it.sessionToken, metadataId, ExamDateRequest(date)) }

    /**
     * Only the subjects' ids are sent.
     */
    fun updateDisabledSubjects(subjects: List<Subject>, metadataId: String): Single<PutParseObjectResponse> =
        execute { service.updateDisabledSubjects(it.sessionToken, metadataId, DisabledSubjectsRequest(subjects.map { s -> s.id })) }

    fun updateBookmarks(serials: List<String>, metadataId: String): Single<PutParseObjectResponse> =
        execute { service.updateBookmarks(it.sessionToken, metadataId, BookmarksRequest(serials)) }

    fun subscribeWithGoogleReceipt(request: SubscribeWithGoogleReceiptRequest): Single<List<CompositeKey>> =
        execute { service.subscribeWithGoogleReceipt(it.sessionToken, request).map { response -> response.result } }
}
