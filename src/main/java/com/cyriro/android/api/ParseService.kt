/*
 * Declares the Retrofit calls to the Parse server: REST user and class endpoints, plus cloud
 * functions under functions/<name>. Each method returns a Single that sends its request when
 * subscribed. An HTTP error arrives as HttpException, which ParseException.from can turn into a
 * Parse error code. Calls made for a signed-in user pass the session token as a header, while
 * sign-up, the logins and getBundle send none.
 */
package com.cyriro.android.api

import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.request.ActivateLicenseCodeRequest
import com.cyriro.android.api.request.BookmarksRequest
import com.cyriro.android.api.request.DisabledSubjectsRequest
import com.cyriro.android.api.request.ExamDateRequest
import com.cyriro.android.api.request.ExamRequest
import com.cyriro.android.api.request.FetchLevelUpQuizQuestionsRequest
import com.cyriro.android.api.request.FetchMockExamQuestionsRequest
import com.cyriro.android.api.request.FetchQuizQuestionsRequest
import com.cyriro.android.api.request.FetchReferralInfoRequest
import com.cyriro.android.api.request.IsLevelUpEnabledRequest
import com.cyriro.android.api.response.IsLevelUpEnabledResponse
import com.cyriro.android.api.request.LoginWithCodeRequest
import com.cyriro.android.api.request.LoginWithPasswordRequest
import com.cyriro.android.api.request.OnboardingCompletedRequest
import com.cyriro.android.api.request.PutDeleteRequestedDateRequest
import com.cyriro.android.api.request.PutPasswordRequest
import com.cyriro.android.api.request.PutUserInfoRequest
import com.cyriro.android.api.request.RecordQuizRequest
import com.cyriro.android.api.request.ResetLevelUpProgressRequest
import com.cyriro.android.api.request.SignUpRequest
import com.cyriro.android.api.request.SubscribeWithGoogleReceiptRequest
import com.cyriro.android.api.response.ActivateLicenseCodeResponse
import com.cyriro.android.api.response.FetchLevelUpQuizQuestionsResponse
import com.cyriro.android.api.response.FetchMockExamQuestionsResponse
import com.cyriro.android.api.response.FetchQotdResponse
import com.cyriro.android.api.response.FetchQuizQuestionsResponse
import com.cyriro.android.api.response.FetchReferralInfoResponse
import com.cyriro.android.api.response.FetchUpdateCurrentExamResponse
import com.cyriro.android.api.response.FetchUserDataResponse
import com.cyriro.android.api.response.FunctionResponse
import com.cyriro.android.api.response.GetBundleResponse
import com.cyriro.android.api.response.GetSubscriptionsResponse
import com.cyriro.android.api.response.LoginWithCodeResponse
import com.cyriro.android.api.response.PutParseObjectResponse
import com.cyriro.android.api.response.PutPasswordResponse
import com.cyriro.android.api.response.RecordQuizResponse
import com.cyriro.android.api.response.SubscribeWithGoogleReceiptResponse
import io.reactivex.rxjava3.core.Single
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * A const, because annotation arguments must be compile-time constants; Parse reads the user's
 * session from this header.
 */
private const val SESSION_TOKEN_HEADER = "X-Parse-Session-Token"

/** The Parse REST API and cloud functions the app calls, relative to the server's base URL. */
interface ParseService {

    /**
     * Paths have no leading slash, so Retrofit resolves them under the base URL's path, which must
     * end in '/'.
     */
    @POST("users")
    fun signUp(@Body request: SignUpRequest): Single<ParseUser>

    /**
     * Password login returns the ParseUser directly, like signUp.
     */
    @POST("login")
    fun loginWithPassword(@Body request: LoginWithPasswordRequest): Single<ParseUser>

    /**
     * The body is a plain string map, so each caller sets its key names, and the function's answer
     * is not read.
     */
    @POST("functions/requestLoginCode")
    fun requestLoginCode(@Body request: Map<String, String>): Single<Unit>

    /**
     * The code login's answer comes as LoginWithCodeResponse rather than a ParseUser.
     */
    @POST("functions/loginWithCode")
    fun loginWithCode(@Body request: LoginWithCodeRequest): Single<LoginWithCodeResponse>

    /**
     * The three PUTs on users/{objectId} differ only in body. Parse changes just the fields
     * present, so each call touches only its own fields of the user.
     */
    @PUT("users/{objectId}")
    fun putPassword(@Header(SESSION_TOKEN_HEADER) sessionToken: String, @Path("objectId") objectId: String,
                    @Body request: PutPasswordRequest): Single<PutPasswordResponse>

    @PUT("users/{objectId}")
    fun putUserInfo(@Header(SESSION_TOKEN_HEADER) sessionToken: String, @Path("objectId") objectId: String,
                    @Body request: PutUserInfoRequest): Single<PutParseObjectResponse>

    @PUT("users/{objectId}")
    fun putDeleteRequestedDate(@Header(SESSION_TOKEN_HEADER) sessionToken: String, @Path("objectId") objectId: String,
                               @Body request: PutDeleteRequestedDateRequest): Single<PutParseObjectResponse>

    /**
     * The only class query here; it sends no session token and no query parameters.
     */
    @GET("classes/AppBundle")
    fun getBundle(): Single<GetBundleResponse>

    /** The whole question content of one exam version, as a file. */
    @GET("files/{name}")
    fun fetchExamContent(@Header(SESSION_TOKEN_HEADER) sessionToken: String, @Path("name") name: String): Single<ResponseBody>

    /**
     * fetchUserData, fetchQotd and updateCurrentExam share ExamRequest as their body and differ in
     * function name and response type.
     */
    @POST("functions/fetchUserData")
    fun fetchUserData(@Header(SESSION_TOKEN_HEADER) sessionToken: String, @Body request: ExamRequest): Single<FetchUserDataResponse>

    @POST("functions/fetchQotd")
    fun fetchQotd(@Header(SESSION_TOKEN_HEADER) sessionToken: String, @Body request: ExamRequest): Single<FetchQotdResponse>

    @POST("functions/updateCurrentExam")
    fun updateCurrentExam(@Header(SESSION_TOKEN_HEADER) sessionToken: String, @Body request: ExamRequest): Single<FetchUpdateCurrentExamResponse>

    /**
     * The three UserExamMetadata PUTs address one metadata object by its own objectId, not the
     * user's. Each sends one kind of field: the exam date, the disabled subjects or the bookmarks.
     */
    @PUT("classes/UserExamMetadata/{objectId}")
    fun updateExamDate(@Header(SESSION_TOKEN_HEADER) sessionToken: String, @Path("objectId") objectId: String,
                       @Body request: ExamDateRequest): Single<PutParseObjectResponse>

    @PUT("classes/UserExamMetadata/{objectId}")
    fun updateDisabledSubjects(@Header(SESSION_TOKEN_HEADER) sessionToken: String, @Path("objectId") objectId: String,
                               @Body request: DisabledSubjectsRequest): Single<PutParseObjectResponse>

    @PUT("classes/UserExamMetadata/{objectId}")
    fun updateBookmarks(@Header(SESSION_TOKEN_HEADER) sessionToken: String, @Path("objectId") objectId: String,
                        @Body request: BookmarksRequest): Single<PutParseObjectResponse>

    /**
     * The three question fetches are separate cloud functions with their own request and response
     * types, so their parameters cannot be mixed.
     */
    @POST("functions/fetchQuizQuestions")
    fun fetchQuizQuestions(@Header(SESSION_TOKEN_HEADER) sessionToken: String, @Body request: FetchQuizQuestionsRequest): Single<FetchQuizQuestionsResponse>

    @POST("functions/fetchMockExamQuestions")
    fun fetchMockExamQuestions(@Header(SESSION_TOKEN_HEADER) sessionToken: String, @Body request: FetchMockExamQuestionsRequest): Single<FetchMockExamQuestionsResponse>

    @POST("functions/fetchLevelUpQuizQuestions")
    fun fetchLevelUpQuizQuestions(@Header(SESSION_TOKEN_HEADER) sessionToken: String, @Body request: FetchLevelUpQuizQuestionsRequest): Single<FetchLevelUpQuizQuestionsResponse>

    /**
     * Like every cloud function in this interface, it is called with POST even though it only asks
     * a yes-or-no question.
     */
    @POST("functions/isLevelUpEnabled")
    fun isLevelUpEnabled(@Header(SESSION_TOKEN_HEADER) sessionToken: String, @Body request: IsLevelUpEnabledRequest): Single<IsLevelUpEnabledResponse>

    /**
     * With Single<Unit>, only success or failure matters and the answer body is dropped.
     */
    @POST("functions/onboardingCompleted")
    fun onboardingCompleted(@Header(SESSION_TOKEN_HEADER) sessionToken: String, @Body request: OnboardingCompletedRequest): Single<Unit>

    /**
     * As with onboardingCompleted, only success or failure is observed.
     */
    @POST("functions/resetLevelUpProgress")
    fun resetLevelUpProgress(@Header(SESSION_TOKEN_HEADER) sessionToken: String, @Body request: ResetLevelUpProgressRequest): Single<Unit>

    /**
     * recordQotd, recordMockExam and recordQuiz take the same RecordQuizRequest and return
     * RecordQuizResponse, so the function name alone decides which server function handles the
     * quiz.
     */
    @POST("functions/recordQotd")
    fun recordQotd(@Header(SESSION_TOKEN_HEADER) sessionToken: String, @Body request: RecordQuizRequest): Single<RecordQuizResponse>

    @POST("functions/recordMockExam")
    fun recordMockExam(@Header(SESSION_TOKEN_HEADER) sessionToken: String, @Body request: RecordQuizRequest): Single<RecordQuizResponse>

    @POST("functions/recordQuiz")
    fun recordQuiz(@Header(SESSION_TOKEN_HEADER) sessionToken: String, @Body request: RecordQuizRequest): Single<RecordQuizResponse>

    @POST("functions/fetchReferralInfo")
    fun fetchReferralInfo(@Header(SESSION_TOKEN_HEADER) sessionToken: String, @Body request: FetchReferralInfoRequest): Single<FetchReferralInfoResponse>

    @POST("functions/activateLicenseCode")
    fun activateLicenseCode(@Header(SESSION_TOKEN_HEADER) sessionToken: String, @Body request: ActivateLicenseCodeRequest): Single<ActivateLicenseCodeResponse>

    /**
     * Takes a raw RequestBody, which Retrofit sends as given without the converter, so the caller
     * builds the JSON; the answer's result is read as a list of CompositeKey.
     */
    @POST("functions/restoreExamPurchases")
    fun restoreExamPurchases(@Header(SESSION_TOKEN_HEADER) sessionToken: String, @Body request: RequestBody): Single<FunctionResponse<List<CompositeKey>>>

    @POST("functions/subscribeWithGoogleReceipt")
    fun subscribeWithGoogleReceipt(@Header(SESSION_TOKEN_HEADER) sessionToken: String, @Body request: SubscribeWithGoogleReceiptRequest): Single<SubscribeWithGoogleReceiptResponse>

    @POST("functions/getSubscriptions")
    fun getSubscriptions(@Header(SESSION_TOKEN_HEADER) sessionToken: String): Single<GetSubscriptionsResponse>
}
