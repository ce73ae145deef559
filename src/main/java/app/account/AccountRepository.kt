/*
 * Holds the signed-in user, the catalogue bundle, the selected exam's questions and the user's
 * per-exam metadata in memory, and mirrors each piece in a BehaviorSubject so observers always get
 * the latest value. Server calls go through parseApi and mostly write their results back in
 * doOnSuccess, which pushes new values into the subjects. The second init block merges content,
 * exam selection, keys and metadata so the visible questions and subjects are recomputed on any
 * change. Access follows the exam keys plus the exam's unlocked flag, and clearUserData resets
 * memory, preferences, device files and the analytics and support identities together.
 */
package app.account

import app.analytics.Analytics
import app.core.AdvertisingIdClientWrapper
import app.core.CacheStore
import app.core.CollapsibleCardStateUtil
import app.core.CurrentDateTimeWrapper
import app.core.NotificationUtil
import app.exam.ExamOptions
import app.notification.NotificationType
import model.QuestionType
import app.rx.UNIT_SINGLE
import app.rx.bindTo
import app.tracking.AnalyticsClientHolder
import com.android.billingclient.api.Purchase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.common.ExamMetadata
import com.cyriro.android.api.common.ParseDate
import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.ReferralInfo
import com.cyriro.android.api.common.Subject
import com.cyriro.android.api.common.UserExamMetadata
import com.cyriro.android.api.request.FetchReferralInfoRequest
import com.cyriro.android.api.request.PutUserInfoRequest
import com.cyriro.android.api.request.SubscribeWithGoogleReceiptRequest
import com.cyriro.android.api.response.ExamQuestions
import com.cyriro.android.api.common.GlobalQuestionMetric
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.common.SubjectWithLevels
import com.cyriro.android.api.common.Subscription
import com.cyriro.android.api.request.ActivateLicenseCodeRequest
import com.cyriro.android.api.request.FetchLevelUpQuizQuestionsRequest
import com.cyriro.android.api.request.FetchMockExamQuestionsRequest
import com.cyriro.android.api.request.FetchQuizQuestionsRequest
import com.cyriro.android.api.request.LoginWithCodeRequest
import com.cyriro.android.api.request.LoginWithPasswordRequest
import com.cyriro.android.api.request.PutDeleteRequestedDateRequest
import com.cyriro.android.api.request.PutPasswordRequest
import com.cyriro.android.api.request.SignUpRequest
import io.reactivex.rxjava3.functions.Function
import io.customer.sdk.CustomerIO
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.identity.Registration
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.time.LocalDateTime
import java.util.Optional

/**
 * selectedExamData is both read on the spot through current() and observed through
 * selectedExamState, so the synchronous checks and the derived streams can briefly disagree while
 * a new selection propagates.
 */
class AccountRepository(
    val parseApi: ParseApi,
    private val sessionData: SessionPreferences,
    val selectedExamData: SelectedExamPreferences,
    val appPreferences: AppPreferences2,
    val deviceStorageUtil: CacheStore,
    private val notificationUtil: NotificationUtil,
    private val collapsibleCardStateUtil: CollapsibleCardStateUtil,
    private val currentDateTimeWrapper: CurrentDateTimeWrapper,
    val analytics: Analytics,
    private val advertisingIdClientWrapper: AdvertisingIdClientWrapper,
    val ioScheduler: Scheduler
) {

    companion object {
        @JvmStatic
        fun cacheKey(key: CompositeKey, filename: String): String {
            // Example: examId "abc", version value 3 and filename "UserExamMetadata" give
            // "abc_3-UserExamMetadata", so each exam version gets its own cache entries.
            return "${key.examId}_${key.version.value}-$filename"
        }

        @JvmStatic
        fun identifyUser(repo: AccountRepository, user: ParseUser, identifyInAnalytics: Boolean) {
            repo.user = user
            repo.deviceStorageUtil.save(user, "User")
            if (identifyInAnalytics) {
                repo.analytics.identify(user)
                val intercomUser = Registration.create()
                    .withUserId(user.userId)
                    .withEmail(user.email)
                Intercom.client().loginIdentifiedUser(intercomUser)
            }
        }
    }

    val disposables = CompositeDisposable()
    /**
     * Private backing values mirrored by the subjects below; examKeys is what hasAccess() reads
     * synchronously, so it must always match the last value emitted on examKeysSubject.
     */
    private var examKeys: List<CompositeKey> = emptyList()
    private var subjects: List<Subject> = emptyList()
    private var subjectList: List<Subject> = emptyList()
    private var questions: List<Question> = emptyList()
    private var bundleList: List<AppBundle> = emptyList()

    /**
     * null is stored but never emitted, so after sign-out userState still replays the last user to
     * new subscribers.
     */
    var user: ParseUser? = null
        set(value) {
            field = value
            parseApi.currentUser = value
            if (value != null) {
                userSubject.onNext(value)
            }
        }
    var appBundle: AppBundle? = null
    /**
     * As with user, null is never emitted: clearing the metadata does not notify userMetaState or
     * rerun the init merge that recomputes questions and subjects.
     */
    var userExamMetadata: UserExamMetadata? = null
        set(value) {
            field = value
            if (value != null) {
                userMetaSubject.onNext(value)
            }
        }
    var referralInfo: ReferralInfo? = null
    var examQuestions: ExamQuestions? = null
    var accountDeleted = false

    private val bundleListSubject = BehaviorSubject.create<List<AppBundle>>()
    val bundleListState: Observable<List<AppBundle>> = bundleListSubject
    private val userSubject = BehaviorSubject.create<ParseUser>()
    /**
     * distinctUntilChanged compares with equals, so re-emitting an equal value (for example an
     * unchanged data-class copy) reaches no subscriber.
     */
    val userState: Observable<ParseUser> = userSubject.distinctUntilChanged()
    val bundleSubject = BehaviorSubject.create<AppBundle>()
    val bundleState: Observable<AppBundle> = bundleSubject.distinctUntilChanged()
    private val examKeysSubject = BehaviorSubject.create<List<CompositeKey>>()
    val examKeysState: Observable<List<CompositeKey>> = examKeysSubject.distinctUntilChanged()
    private val userMetaSubject = BehaviorSubject.create<UserExamMetadata>()
    val userMetaState: Observable<UserExamMetadata> = userMetaSubject.distinctUntilChanged()
    private val subjectsSubject = BehaviorSubject.create<List<Subject>>()
    val subjectsState: Observable<List<Subject>> = subjectsSubject.distinctUntilChanged()
    private val subjectListSubject = BehaviorSubject.create<List<Subject>>()
    val subjectListState: Observable<List<Subject>> = subjectListSubject.distinctUntilChanged()
    private val examDataSubject = BehaviorSubject.create<List<ExamData>>()
    val examDataState: Observable<List<ExamData>> = examDataSubject.distinctUntilChanged()
    private val questionsSubject = BehaviorSubject.create<List<Question>>()
    val questionsState: Observable<List<Question>> = questionsSubject.distinctUntilChanged()
    private val selectedSubject = BehaviorSubject.create<List<Subject>>()
    val selectedSubjectState: Observable<List<Subject>> = selectedSubject

    /**
     * combineLatest emits only after both the selected exam and the keys have a value; it applies
     * the same rule as hasAccess().
     */
    val examAccessState: Observable<Boolean> = Observable.combineLatest(
        selectedExamData.selectedExamState,
        examKeysState,
        BiFunction { examData: ExamData, keys: List<CompositeKey> ->
            ExamOptions.hasAccess(keys, examData.compositeKey) || examData.isUnlocked
        }
    )

    // Only emits once the bundle has metadata for the selected exam
    val examMetadataState: Observable<ExamMetadata> = Observable.combineLatest(
        bundleState,
        selectedExamData.selectedExamState,
        BiFunction { bundle: AppBundle, examData: ExamData ->
            Optional.ofNullable(bundle.examMetadataFor(examData.compositeKey))
        }
    )
        .filter { it.isPresent }
        .map { it.get() }

    private val accessOverrideSubject = BehaviorSubject.create<Boolean>()
    /**
     * True when either the override or the exam access is true, and silent until
     * accessOverrideSubject has received a value.
     */
    val effectiveAccessState: Observable<Boolean> = Observable.combineLatest(
        accessOverrideSubject,
        examAccessState,
        BiFunction { overridden: Boolean, access: Boolean -> overridden || access }
    )
    val accessOverrideState: Observable<Boolean> = accessOverrideSubject.map { it }

    init {
        // The mapped stream is created but not kept
        effectiveAccessState.map { it }
    }

    /**
     * The field is written before onNext so that subscribers, such as the init merge calling
     * getQuestions() and through it hasAccess(), already read the new keys.
     */
    fun setExamKeys(list: List<CompositeKey>) {
        examKeys = list
        examKeysSubject.onNext(list)
    }

    fun setSubjects(list: List<Subject>) {
        subjects = list
        subjectsSubject.onNext(list)
    }

    fun setSubjectList(list: List<Subject>) {
        subjectList = list
        subjectListSubject.onNext(list)
    }

    /**
     * Subjects of the currently visible questions, in order of first appearance; distinct relies
     * on Subject equality, so questions A(math), B(art), C(math) give [math, art].
     */
    val questionSubjects: List<Subject>
        get() {
            return getQuestions()
                .map { it.subject }
                .distinct()
        }

    /**
     * Drops subjects whose id is in the metadata's disabledSubjectIds; with no metadata every
     * question subject is kept. Example: subjects [math, art] with disabled ["art"] give [math].
     */
    fun getSubjects(): List<Subject> {
        val ids = userExamMetadata?.disabledSubjectIds
        return if (ids != null) {
            questionSubjects.filterNot { ids.contains(it.id) }
        } else {
            questionSubjects
        }
    }

    /**
     * The premium set is used with access, otherwise the free set; with no loaded content, or a
     * null set, the result is an empty list rather than null.
     */
    fun getQuestions(): List<Question> {
        return if (hasAccess()) {
            examQuestions?.premiumQuestions
        } else {
            examQuestions?.freeQuestions
        } ?: emptyList()
    }

    fun setQuestions(list: List<Question>) {
        questions = list
        questionsSubject.onNext(list)
    }

    fun getExamMetadata(): ExamMetadata? {
        // null when no exam is selected or no bundle is loaded yet.
        return selectedExamData.current()?.let { appBundle?.examMetadataFor(it.compositeKey) }
    }

    fun hasAccess(): Boolean {
        // With no selected exam there is nothing to check, so the answer is false.
        val examData = selectedExamData.current() ?: return false
        return ExamOptions.hasAccess(examKeys, examData.compositeKey) || examData.isUnlocked
    }

    fun parseExamQuestions(json: String): ExamQuestions {
        // A null parse result is turned into a RuntimeException. Archived questions and those of
        // UNKNOWN type are dropped, so three parsed questions with one archived yield two.
        val parsed = parseApi.moshi.adapter(ExamQuestions::class.java).fromJson(json)
            ?: throw RuntimeException("Failed to get JSON adapter for ExamQuestions.")
        return ExamQuestions(
            parsed.questions.filter { !it.isArchived && it.type != QuestionType.UNKNOWN }
        )
    }

    fun syncAdvertisingId() {
        // Fire-and-forget: the refresh runs on ioScheduler and any error is replaced by
        // UNIT_SINGLE, so a failed lookup never reaches a caller.
        Single.fromCallable { advertisingIdClientWrapper.refresh() }
            .onErrorResumeWith(UNIT_SINGLE)
            .subscribeOn(ioScheduler)
            .bindTo(disposables)
            .subscribe()
    }

    fun restorePurchases(): Single<Unit> {
        // The keys the server returns replace the in-memory exam keys (map returns setExamKeys'
        // Unit), then the metadata is fetched again so access and metadata move together.
        return parseApi.cloudFunctions.restoreExamPurchases(
            "{\"android.appStoreId\":\"com.example.examapp.professional\"}"
        )
            .map { keys -> setExamKeys(keys) }
            .flatMap { refreshUserState() }
            .subscribeOn(ioScheduler)
            .bindTo(disposables)
    }

    fun updateUserInfo(
        email: String,
        firstName: String?,
        lastName: String?
    ): Single<*> {
        // With no user the result is an error Single and no request is made. The email goes into
        // the first two request fields, and the local user is replaced by an edited copy only
        // after the server succeeds.
        return user?.let { user ->
            val request = PutUserInfoRequest(email, email, firstName, lastName)
            parseApi.call { parseApi.putUserInfo(request) }
                .map { response ->
                    this.user = user.copy(email = email, firstName = firstName, lastName = lastName)
                    response
                }
                .bindTo(disposables)
        } ?: Single.error<Unit>(IllegalStateException("No user in the Datastore, cannot update user info."))
    }

    fun clearUserData() {
        // Notifications are cancelled and all four preference stores cleared before the identities
        // are dropped, so nothing scheduled or stored outlives the account.
        notificationUtil.cancel(NotificationType.QOTD)
        notificationUtil.cancel(NotificationType.STUDY)
        collapsibleCardStateUtil.preferences.edit().clear().apply()
        appPreferences.preferences.edit().clear().apply()
        selectedExamData.preferences.edit().clear().apply()
        sessionData.preferences.edit().clear().apply()
        // Forget the user in every analytics and support service
        analytics.profile.userId = null
        AnalyticsClientHolder.client?.reset()
        Intercom.client().logout()
        FirebaseCrashlytics.getInstance().deleteUnsentReports()
        CustomerIO.instance().clearIdentify()
        val context = deviceStorageUtil.context
        // fileList() names every file in the app's private files directory; each one is deleted,
        // not just this class's entries.
        for (fileName in context.fileList()) {
            context.deleteFile(fileName)
        }
        // The setters run last so observers receive empty lists; user and metadata become null
        // without an emission, as their setters skip null.
        user = null
        appBundle = null
        setExamKeys(emptyList())
        userExamMetadata = null
        setSubjects(emptyList())
        setSubjectList(emptyList())
        setQuestions(emptyList())
        examQuestions = null
        referralInfo = null
        setBundleList(emptyList())
    }

    fun loadExam(examData: ExamData): Single<Unit> {
        // The selection is saved on the subscribing thread (there is no subscribeOn before it),
        // and then the metadata for the new exam is fetched on ioScheduler.
        return Single.fromCallable { selectedExamData.save(examData) }
            .flatMap { refreshUserState() }
            .bindTo(disposables)
    }

    fun cancelAccountDeletion(): Single<*> {
        // After the server succeeds, the local and cached user lose deleteRequestedDate; with no
        // user the Single fails with no request.
        return user?.let { user ->
            parseApi.call { parseApi.cancelAccountDeletion() }
                .doOnSuccess { identifyUser(this, user.copy(deleteRequestedDate = null), false) }
                .bindTo(disposables)
        } ?: Single.error<Unit>(IllegalStateException("No user in the Datastore, cannot cancel account deletion."))
    }

    fun fetchReferralInfo(): Single<ReferralInfo> {
        // The fetched info is kept only in memory here; a failure leaves the previous referralInfo
        // unchanged.
        val request = FetchReferralInfoRequest("YOUR_PARSE_APP_ID")
        return parseApi.call { parseApi.fetchReferralInfo(request) }
            .doOnSuccess { referralInfo = it }
            .subscribeOn(ioScheduler)
            .bindTo(disposables)
    }

    fun refreshUserState(): Single<Unit> {
        // Once accountDeleted is set, this completes with Unit and makes no call.
        if (accountDeleted) {
            return Single.just(Unit)
        }
        // Without a user requireNotNull throws inside the Single, and doOnError then clears the
        // metadata field before the error goes on to the subscriber.
        return Single.fromCallable { requireNotNull(user) }
            .map { currentUser -> parseApi.fetchUserExamMetadata(currentUser) }
            .map { metadata -> userExamMetadata = metadata }
            .doOnError { userExamMetadata = null }
            .subscribeOn(ioScheduler)
            .bindTo(disposables)
    }

    fun updateExamDate(examDate: LocalDateTime?): Single<*> {
        // The locals take the exam and metadata at call time, so the request and the later copy
        // refer to the same metadata even if the fields change before subscription.
        val selectedExamData = selectedExamData.current()
        val userExamMetadata = userExamMetadata
        return if (selectedExamData != null && userExamMetadata != null) {
            // A null examDate becomes a null ParseDate, which clears the date on the server and in
            // the local copy.
            val date = examDate?.let {
                ParseDate(it)
            }
            val metadataId = userExamMetadata.objectId

            parseApi.call { parseApi.updateExamDate(date, metadataId) }
                .doOnSuccess {
                    // A changed copy, so the setter emits it on userMetaState (which drops an equal one).
                    this.userExamMetadata = userExamMetadata.copy(examDate = date)
                }
                .bindTo(disposables)
        } else {
            // With no exam selected or no metadata loaded, nothing is sent and the caller still
            // gets a successful Unit.
            UNIT_SINGLE
        }
    }

    private fun setBundleList(list: List<AppBundle>) {
        bundleList = list
        bundleListSubject.onNext(list)
    }

    fun saveExamSubjects(list: List<Subject>): Single<*> {
        // The exam key is taken before the request so the result can be checked against the exam
        // that is selected when it comes back.
        val compositeKey = selectedExamData.current()?.compositeKey
        val metadataId = userExamMetadata?.objectId
        return if (compositeKey != null && metadataId != null) {
            parseApi.call { parseApi.updateDisabledSubjects(list, metadataId) }
                .doOnSuccess {
                    // If the user switched exams while the request was in flight, the saved list
                    // belongs to the old exam and is not published.
                    if (selectedExamData.current()?.compositeKey == compositeKey) {
                        setSubjectList(list)
                    }
                }
                .bindTo(disposables)
        } else {
            UNIT_SINGLE
        }
    }

    fun subscribeWithGoogleReceipt(purchase: Purchase): Single<Unit> {
        // Only the purchase's first product is sent; a purchase with no products makes the !!
        // throw before any request is built.
        val productId = purchase.products.firstOrNull()
        val purchaseToken = purchase.purchaseToken
        val request = SubscribeWithGoogleReceiptRequest(
            "YOUR_PARSE_APP_ID",
            "com.example.examapp.professional",
            productId!!,
            purchaseToken
        )
        // The keys the server returns replace examKeys, which updates access and, through the init
        // merge, the visible questions.
        return parseApi.call { parseApi.subscribeWithGoogleReceipt(request) }
            .subscribeOn(ioScheduler)
            .doOnSuccess { setExamKeys(it) }
            .map { Unit }
            .bindTo(disposables)
    }

    // The account layer's calls and state beyond the above, under the names its helper classes
    // (AccountActions, BundleLoader, BundleSync, ExamContentLoader, QuizRecordHandler...) use.

    val cacheStore: CacheStore get() = deviceStorageUtil
    val examStore: SelectedExamPreferences get() = selectedExamData
    val api: ParseApi get() = parseApi
    val scheduler: Scheduler get() = ioScheduler

    /**
     * Alias of appBundle; writing it does not emit on bundleSubject.
     */
    var bundle: AppBundle?
        get() = appBundle
        set(value) { appBundle = value }
    /**
     * Alias that goes through the userExamMetadata setter, so a non-null value is emitted on
     * userMetaState.
     */
    var metadata: UserExamMetadata?
        get() = userExamMetadata
        set(value) { userExamMetadata = value }
    var currentReferralInfo: ReferralInfo?
        get() = referralInfo
        set(value) { referralInfo = value }

    /**
     * These lists are written only by the update functions below, which also emit them;
     * subjectsWithLevels has no stream.
     */
    var subscriptions: List<Subscription> = emptyList()
        private set
    var quizzes: List<Quiz> = emptyList()
        private set
    var qotdQuestions: List<Question> = emptyList()
        private set
    var globalMetrics: List<GlobalQuestionMetric> = emptyList()
        private set
    var subjectsWithLevels: List<SubjectWithLevels> = emptyList()
        private set

    private val subscriptionsSubject = BehaviorSubject.create<List<Subscription>>()
    val subscriptionsState: Observable<List<Subscription>> = subscriptionsSubject.distinctUntilChanged()
    private val quizzesSubject = BehaviorSubject.create<List<Quiz>>()
    val quizzesState: Observable<List<Quiz>> = quizzesSubject.distinctUntilChanged()
    private val qotdSubject = BehaviorSubject.create<List<Question>>()
    val qotdState: Observable<List<Question>> = qotdSubject.distinctUntilChanged()
    private val globalMetricsSubject = BehaviorSubject.create<List<GlobalQuestionMetric>>()
    val globalMetricsState: Observable<List<GlobalQuestionMetric>> = globalMetricsSubject.distinctUntilChanged()
    /**
     * getQuestions() reads the examQuestions field, not this subject, so a writer must set the
     * field before emitting here for the init merge to pick up the new content.
     */
    val examQuestionsSubject = BehaviorSubject.create<ExamQuestions>()
    val examQuestionsState: Observable<ExamQuestions> = examQuestionsSubject
    val accountDeletedSubject = BehaviorSubject.create<Unit>()

    /**
     * Any of the four streams emitting recomputes both lists from getQuestions() and
     * getSubjects(), not from the stored fields. The subscription is kept by nothing, so it lasts
     * as long as the subjects it listens to.
     */
    init {
        // The questions open to the user and their subjects (less the ones left out) follow the
        // exam's content, the selected exam, the access and the user's exam metadata.
        Observable.merge(examQuestionsState, selectedExamData.selectedExamState, examKeysState, userMetaState)
            .subscribe { setQuestions(getQuestions()); setSubjects(getSubjects()) }
    }

    fun updateMetadata(metadata: UserExamMetadata?) {
        // Setting null clears the field without notifying observers, as the setter skips null.
        userExamMetadata = metadata
    }

    fun updateSubscriptions(list: List<Subscription>) {
        subscriptions = list
        subscriptionsSubject.onNext(list)
    }

    fun updateQuizzes(list: List<Quiz>) {
        quizzes = list
        quizzesSubject.onNext(list)
    }

    fun updateQotdQuestions(list: List<Question>) {
        qotdQuestions = list
        qotdSubject.onNext(list)
    }

    fun updateGlobalMetrics(list: List<GlobalQuestionMetric>) {
        globalMetrics = list
        globalMetricsSubject.onNext(list)
    }

    fun updateSubjectsWithLevels(list: List<SubjectWithLevels>) {
        subjectsWithLevels = list
    }

    /** Sets the signed-in user; with identify also caches it and signs it in to analytics. */
    fun setUser(user: ParseUser, identify: Boolean = false) {
        if (identify) identifyUser(this, user, true) else this.user = user
    }

    /**
     * Ids of every subject among the visible questions, disabled ones included.
     */
    fun subjectKeys(): List<String> = questionSubjects.map { it.id }

    /**
     * Empty when no metadata is loaded or it has no selected subjects.
     */
    fun selectedSubjectKeys(): List<String> = userExamMetadata?.selectedSubjects ?: emptyList()

    /** Saves the subjects with these ids as the disabled ones. */
    fun saveSubjectSelection(disabledIds: List<String>): Single<*> =
        saveExamSubjects(questionSubjects.filter { it.id in disabledIds })

    /**
     * The email fills the first two request fields, as in updateUserInfo.
     */
    fun signUp(email: String, password: String, firstName: String?, lastName: String?): Single<ParseUser> =
        parseApi.call { parseApi.service.signUp(SignUpRequest(email, email, password, firstName, lastName)) }
            .doOnSuccess(UserAccountCallback(this, 2))

    fun login(email: String, password: String): Single<ParseUser> =
        parseApi.call { parseApi.service.loginWithPassword(LoginWithPasswordRequest(email, password)) }
            .doOnSuccess(UserAccountCallback(this, 1))

    /**
     * The request body is a single "email" entry.
     */
    fun requestLoginCode(email: String): Single<Unit> =
        parseApi.call { parseApi.service.requestLoginCode(mapOf("email" to email)) }

    fun loginWithCode(email: String, code: String): Single<ParseUser> =
        parseApi.call { parseApi.service.loginWithCode(LoginWithCodeRequest(email, code)) }.map(LoginHandler(this))

    /** The cached user, else the one older versions kept in preferences. */
    fun restoreUser(): Single<ParseUser> = Single.defer(AccountActions(2, this) as io.reactivex.rxjava3.functions.Supplier<Single<ParseUser>>)

    /** The cached per-exam data of the selected exam. */
    fun loadCachedData(): Single<Unit> = Single.defer(AccountActions(3, this) as io.reactivex.rxjava3.functions.Supplier<Single<Unit>>)

    /** Syncs the user data and the questions of the day of the selected exam. */
    fun syncUserData(): Single<*> = Single.defer(AccountActions(4, this) as io.reactivex.rxjava3.functions.Supplier<Single<Any>>)

    /** The catalogue from memory or the cache, else from the server. */
    fun loadBundle(): Single<AppBundle> =
        Single.defer { BundleLoader(this, 2).apply(Unit) as Single<AppBundle> }
            .onErrorResumeNext { BundleLoader(this, 4).apply(Unit) as Single<AppBundle> }

    fun syncBundle(): Single<AppBundle> = BundleSync(this, 0).apply(Unit) as Single<AppBundle>

    /** The exam's content from the cache, else downloaded; then published and selected. */
    fun loadExamContent(examData: ExamData): Single<Unit> =
        Single.defer(CachedExamLoadTask(this, examData.compositeKey, examData, 1) as io.reactivex.rxjava3.functions.Supplier<Single<Unit>>)
            .onErrorResumeNext { ExamContentLoader(this, examData.compositeKey, examData, 3).apply(it) as Single<Unit> }

    /**
     * User data is synced only after the exam content has loaded; a content failure skips it.
     */
    fun syncExam(examData: ExamData): Single<*> = loadExamContent(examData).flatMap { syncUserData() }

    fun saveInProgressQuiz(quiz: Quiz?): Single<Unit> = Single.defer(QuizSaveTask(this, quiz) as io.reactivex.rxjava3.functions.Supplier<Single<Unit>>)

    /**
     * Any error becomes an empty Optional, so callers treat a failed read the same as having no
     * saved quiz.
     */
    fun loadInProgressQuiz(): Single<Optional<Quiz>> =
        Single.defer(AccountActions(1, this) as io.reactivex.rxjava3.functions.Supplier<Single<Optional<Quiz>>>)
            .onErrorReturnItem(Optional.empty())

    fun deleteInProgressQuiz(): Single<Unit> = Single.defer(AccountActions(0, this) as io.reactivex.rxjava3.functions.Supplier<Single<Unit>>)

    /**
     * Each of these question fetches takes the session token from execute's argument and differs
     * only in endpoint and mapper.
     */
    fun fetchQuizQuestions(request: FetchQuizQuestionsRequest): Single<List<Question>> =
        parseApi.execute { parseApi.api.fetchQuizQuestions(it.sessionToken, request) }
            .map(QuestionMapper.QUIZ_QUESTIONS as Function<Any, List<Question>>)

    fun fetchMockExamQuestions(request: FetchMockExamQuestionsRequest): Single<List<Question>> =
        parseApi.execute { parseApi.api.fetchMockExamQuestions(it.sessionToken, request) }
            .map(QuestionMapper.MOCK_EXAM_QUESTIONS as Function<Any, List<Question>>)

    fun fetchLevelUpQuizQuestions(request: FetchLevelUpQuizQuestionsRequest): Single<List<Question>> =
        parseApi.execute { parseApi.api.fetchLevelUpQuizQuestions(it.sessionToken, request) }
            .map(QuestionMapper.LEVEL_UP_QUESTIONS as Function<Any, List<Question>>)

    fun fetchSubscriptions(): Single<List<Subscription>> =
        parseApi.execute { parseApi.api.getSubscriptions(it.sessionToken) }
            .map(SubscriptionHandler(this, 1) as Function<Any, List<Subscription>>)

    /** The referral info from the server, kept and cached. */
    fun syncReferralInfo(): Single<ReferralInfo> = fetchReferralInfo().doOnSuccess(SubscriptionHandler(this, 0))

    fun activateLicenseCode(code: String): Single<*> =
        parseApi.execute { parseApi.api.activateLicenseCode(it.sessionToken, ActivateLicenseCodeRequest(code)) }
            .map(UserAccountCallback(this, 0) as Function<Any, Any>)

    /**
     * With no user the Single fails before any request; the user id sent comes from execute's
     * argument, not from the local user.
     */
    fun changePassword(newPassword: String): Single<*> {
        val current = user ?: return Single.error<Unit>(IllegalStateException("No user in the Datastore, cannot change the password."))
        return parseApi.execute { parseApi.api.putPassword(it.sessionToken, it.userId, PutPasswordRequest(newPassword)) }
            .map(PasswordUpdateCallback(current, this))
    }

    /** Asks for the account to be deleted (14 days on); the request date is kept on the user. */
    fun requestAccountDeletion(): Single<*> {
        val current = user ?: return Single.error<Unit>(IllegalStateException("No user in the Datastore, cannot request deletion."))
        // The deletion date is taken when this method is called, not when the returned Single is
        // subscribed.
        val date = ParseDate(currentDateTimeWrapper.now())
        return parseApi.execute { parseApi.api.putDeleteRequestedDate(it.sessionToken, it.userId, PutDeleteRequestedDateRequest(date)) }
            .doOnSuccess { identifyUser(this, current.copy(deleteRequestedDate = date), false) }
            .doOnEvent(BundleLoader(this, 0))
    }

    /** The bookmarked (flagged) questions of the selected exam, as the metadata changes. */
    val flaggedQuestionSerials: Observable<List<String>> get() = userMetaState.map { it.flaggedQuestionSerials }

    /**
     * Bookmarks a question or takes its bookmark off, on the server and then in the metadata. With
     * no metadata, completes with Unit and makes no request.
     */
    fun updateBookmark(serial: String, bookmarked: Boolean): Single<*> {
        // With no metadata, nothing is sent and the caller gets a successful Unit.
        val metadata = userExamMetadata ?: return UNIT_SINGLE
        val current = metadata.flaggedQuestionSerials
        // Removing first keeps one copy of each serial: flagged [a, b] with a bookmarked again
        // gives [b, a], and unbookmarking b gives [a]. List minus removes only the first
        // occurrence.
        val serials = if (bookmarked) (current - serial) + serial else current - serial
        return parseApi.call { parseApi.updateBookmarks(serials, metadata.objectId) }
            .doOnSuccess {
                val flagged = metadata.copy(bookmarkedQuestionIds = serials)
                // Kept on the device too: a recorded quiz reads the metadata back from there.
                selectedExamData.current()?.let { deviceStorageUtil.put(flagged, cacheKey(it.compositeKey, "UserExamMetadata")) }
                // Set after the cache write, so by the time observers of flaggedQuestionSerials
                // react, the cached copy already matches.
                userExamMetadata = flagged
            }
            .bindTo(disposables)
    }

    /** A finished quiz changes the user's exam metadata (level-up progress) on the server: fetch it again. */
    fun onQuizFinished() {
        // Fire-and-forget: errors become Unit and the subscription is kept by nothing, so a failed
        // refresh is silent.
        refreshUserState().onErrorReturnItem(Unit).subscribe()
    }
}
