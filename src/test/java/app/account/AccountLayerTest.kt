/*
 * Exercises AccountRepository end to end against a local server that each test instance starts and
 * the After method stops. Tests build fresh repositories on the same Robolectric application, so a
 * later one sees whatever an earlier one stored. The shared clock can be moved forward by whole
 * days.
 */
package app.account

import android.content.Intent
import app.analytics.Analytics
import app.analytics.ElkWrapper
import app.core.AdvertisingIdClientWrapper
import app.core.CacheStore
import app.core.CollapsibleCardStateUtil
import app.core.CurrentDateTimeWrapper
import app.core.NotificationUtil
import app.exam.date.DateChangeReceiver
import com.android.billingclient.api.Purchase
import com.cyriro.android.api.ParseException
import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.common.ElkEvent
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Subject
import com.cyriro.android.api.request.FetchQuizQuestionsRequest
import com.cyriro.android.api.request.RecordQuizRequest
import io.intercom.android.sdk.Intercom
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import quiz.QuizMode
import stubs.server.ParseServerStandIn
import java.time.LocalDateTime
import java.util.Optional

/** Each job of the data layer through AccountRepository against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountLayerTest {

    private val server = ParseServerStandIn.start()
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Adds shift days to the real time, so a shift of 1 makes every date read as tomorrow.
     */
    private val clock = object : CurrentDateTimeWrapper() {
        var shift = 0L
        override fun now(): LocalDateTime = super.now().plusDays(shift)
    }

    @After
    fun stop() = server.stop()

    /**
     * Uses real collaborators throughout; the trampoline scheduler runs scheduled work on the
     * calling thread, so blockingGet returns only once that work is done.
     */
    private fun repository(): AccountRepository {
        val exams = SelectedExamPreferences(context)
        return AccountRepository(ParseApi(server.baseUrl, exams), SessionPreferences(context), exams, AppPreferences2(context),
            CacheStore(context), NotificationUtil(context), CollapsibleCardStateUtil(context), clock, Analytics(),
            AdvertisingIdClientWrapper(context), Schedulers.trampoline())
    }

    /**
     * Success becomes -1 and failure becomes its ParseException code; any other exception type
     * fails the test with a ClassCastException.
     */
    private fun parseError(call: () -> Single<*>): Int =
        (call().map { -1 }.onErrorReturn { (it as ParseException).code }.blockingGet() as Int)

    /** Signs up, selects the sample exam and loads its content. */
    private fun signedInWithExam(): AccountRepository = repository().apply {
        signUp("ann@example.com", "secret1", "Ann", "Lee").blockingGet()
        // Uses the bundle's first exam for both the selection and the content.
        val exam = loadBundle().blockingGet().exams.first().exam
        loadExam(exam).blockingGet()
        loadExamContent(exam).blockingGet()
    }

    @Test
    fun signUpLogInWithPasswordOrCodeAndRestoreTheSession() {
        val repo = repository()
        // The capitalised address is stored lower-cased, as the next assertion shows.
        val user = repo.signUp("Ann@example.com", "secret1", "Ann", "Lee").blockingGet()
        assertEquals("ann@example.com", repo.user!!.email)
        assertEquals(ParseException.OBJECT_NOT_FOUND, parseError { repo.login("ann@example.com", "wrong") })
        // Each login opens a fresh session with its own token.
        assertTrue(repo.login("ann@example.com", "secret1").blockingGet().sessionToken != user.sessionToken)

        repo.requestLoginCode("ann@example.com").blockingGet()
        assertEquals(ParseException.OBJECT_NOT_FOUND, parseError { repo.loginWithCode("ann@example.com", "000000") })
        // After a made-up code is refused, the issued code is read back from the server.
        val byCode = repo.loginWithCode("ann@example.com", server.loginCodeFor("ann@example.com")!!).blockingGet()
        assertEquals(user.userId, byCode.userId)
        assertEquals("ann@example.com", Intercom.client().identifiedUser!!.email)

        // A fresh repository restores the latest session, which is the code login's.
        assertEquals(byCode.sessionToken, repository().restoreUser().blockingGet().sessionToken)
    }

    @Test
    fun catalogueContentAndFreeOrPremiumQuestionsByAccess() {
        val repo = signedInWithExam()
        assertEquals("Study Sample", repository().loadBundle().blockingGet().name)
        // Archived questions and a kind the app does not know are dropped.
        assertEquals(12, repo.examQuestions!!.allQuestions.size)
        // Without a purchase only free questions are served: four of the twelve.
        assertFalse(repo.hasAccess())
        assertEquals(listOf("Q1", "Q2", "Q3", "Q4"), repo.getQuestions().map { it.serial })
        val request = FetchQuizQuestionsRequest("STUDY101", "exam-study101", "1", 10)
        assertTrue(repo.fetchQuizQuestions(request).blockingGet().all { it.isFree })

        // Restoring finds nothing until the server records a purchase for this exam; the same call
        // then grants access.
        repo.restorePurchases().blockingGet()
        assertFalse(repo.hasAccess())
        server.markPurchase("ann@example.com", "STUDY101")
        repo.restorePurchases().blockingGet()
        assertTrue(repo.hasAccess())
        // With access, all ten non-mock questions are served and a request for 10 is filled.
        assertEquals(10, repo.getQuestions().count { !it.isMockQuestion })
        assertEquals(10, repo.fetchQuizQuestions(request).blockingGet().size)
        // For the matrix question Q5, a1 with a2 is correct and a1 with b2 is not.
        val matrix = repo.getQuestions().first { it.serial == "Q5" }
        assertTrue(matrix.isCorrectSelection(setOf("a1", "a2")))
        assertFalse(matrix.isCorrectSelection(setOf("a1", "b2")))
    }

    @Test
    fun userDataQuestionOfTheDayAndOfflineCache() {
        val repo = signedInWithExam()
        repo.syncUserData().blockingGet()
        assertEquals(2, repo.qotdQuestions.size)
        val key = repo.selectedExamData.current()!!.compositeKey
        val answers = listOf(Answer(true, setOf("a"), "Q1"), Answer(false, setOf("b"), "Q3"))
        // Records one right and one wrong answer straight through the API, then hands the response
        // to QuizRecordHandler.
        repo.api.execute { repo.api.service.recordQuiz(it.sessionToken, RecordQuizRequest("2024-01-31T09:30:00.000+00:00", "STUDY101", QuizMode.QUICK_10, 1, 1, null, answers)) }
            .doOnSuccess(QuizRecordHandler(repo, QuizMode.QUICK_10, 2, key, answers)).blockingGet()
        // Afterwards one quiz is held, the exam key starts with EK-, and both serials are in the
        // global metrics in answer order.
        assertEquals(1, repo.quizzes.size)
        assertTrue(repo.userExamMetadata!!.examKey!!.startsWith("EK-"))
        assertEquals(listOf("Q1", "Q3"), repo.globalMetrics.map { it.questionSerial })
        // A second sync keeps one quiz rather than adding a copy.
        repo.syncUserData().blockingGet()
        assertEquals(1, repo.quizzes.size)

        repo.saveInProgressQuiz(repo.quizzes.first()).blockingGet()
        // This repository only restores the user and reads the cache, yet it must match the online
        // one.
        val offline = repository()
        offline.restoreUser().blockingGet()
        offline.loadCachedData().blockingGet()
        assertEquals(repo.quizzes, offline.quizzes)
        assertEquals(repo.qotdQuestions, offline.qotdQuestions)
        // After deletion the load yields an empty Optional, not an error.
        assertEquals(repo.quizzes.first(), offline.loadInProgressQuiz().blockingGet().get())
        offline.deleteInProgressQuiz().blockingGet()
        assertEquals(Optional.empty<Any>(), offline.loadInProgressQuiz().blockingGet())
    }

    @Test
    fun legacyPreferencesBecomeTheCachedUser() {
        val legacy = AppPreferences2(context).prefs
        legacy.edit().putString("UserId", "u1").putString("SessionToken", "r:old").putString("Username", "bo@example.com")
            .putString("Email", "bo@example.com").putLong("SignedUp", 1_700_000_000L).putString("FirstName", "Bo").apply()
        // Restoring builds the user from the old keys and then empties them, so the migration
        // happens once.
        val user = repository().restoreUser().blockingGet()
        assertEquals("Bo", user.firstName)
        assertTrue(legacy.all.isEmpty())
        // The old session is one the server does not know.
        val repo = repository()
        // Setting user directly makes the next call carry the migrated token unchanged.
        repo.user = user
        assertEquals(ParseException.INVALID_SESSION_TOKEN, parseError { repo.fetchReferralInfo() })
    }

    @Test
    fun accountCallsAndSignOut() {
        val repo = signedInWithExam()
        repo.updateUserInfo("ann.lee@example.com", "Ann", "Lee-Smith").blockingGet()
        assertEquals("Lee-Smith", repo.user!!.lastName)
        // Requesting deletion sets deleteRequestedDate, and cancelling clears it.
        repo.requestAccountDeletion().blockingGet()
        assertTrue(repo.user!!.deleteRequestedDate != null)
        repo.cancelAccountDeletion().blockingGet()
        assertNull(repo.user!!.deleteRequestedDate)

        // A password change issues a new token; after it, both the old password and the old
        // session are refused.
        val oldSession = repo.user!!
        repo.changePassword("secret2").blockingGet()
        assertTrue(repo.user!!.sessionToken != oldSession.sessionToken)
        assertEquals(ParseException.OBJECT_NOT_FOUND, parseError { repo.login("ann.lee@example.com", "secret1") })
        val stale = repository().apply { user = oldSession }
        assertEquals(ParseException.INVALID_SESSION_TOKEN, parseError { stale.fetchReferralInfo() })

        repo.updateExamDate(LocalDateTime.of(2030, 5, 1, 9, 0)).blockingGet()
        assertEquals(2030, repo.userExamMetadata!!.examDate!!.iso.year)
        repo.saveExamSubjects(listOf(Subject("subj-law", "Law and Ethics"))).blockingGet()
        // blockingFirst reads the subject list state's first emission, which already holds the
        // saved subject.
        assertEquals(listOf("subj-law"), repo.subjectListState.blockingFirst().map { it.id })
        assertTrue(repo.syncReferralInfo().blockingGet().code.startsWith("REF-"))
        // A license code and a store receipt both fail with SCRIPT_FAILED, and access stays off.
        assertEquals(ParseException.SCRIPT_FAILED, parseError { repo.activateLicenseCode("ABC-123") })
        assertEquals(ParseException.SCRIPT_FAILED, parseError { repo.subscribeWithGoogleReceipt(Purchase(listOf("pro"), "token-1")) })
        assertFalse(repo.hasAccess())
        val elk = ElkReporter(ElkWrapper(server.baseUrl), repo, repo.selectedExamData)
        elk.logEvent(ElkEvent("Shared", elk.buildLabels()))
        // Logging is fire-and-forget: wait a little for the event to arrive.
        repeat(100) { if (server.events().isEmpty()) Thread.sleep(20) }
        // The wait above stops after 100 polls of 20 ms, about two seconds; by then exactly one
        // event must be there, and its exam label must name the selected exam.
        assertEquals("Study 101", (server.events().single()["labels"] as Map<*, *>)["exam"])

        // Clearing user data removes the held user, every app file, the saved exam selection and
        // the Intercom identity.
        repo.clearUserData()
        assertNull(repo.user)
        assertTrue(context.fileList().isEmpty())
        assertNull(repo.selectedExamData.preferences.getString("SelectedExamData", null))
        assertNull(Intercom.client().identifiedUser)
    }

    @Test
    fun questionOfTheDayFollowsTheDate() {
        val repo = signedInWithExam()
        repo.syncUserData().blockingGet()
        // Built on the test clock, so shifting the clock changes which day counts as today.
        val receiver = DateChangeReceiver(context, repo, clock)
        val today = (receiver.questionOfTheDayState.value as Optional<*>).get() as Question
        assertEquals(clock.currentDate(), today.date!!.toLocalDate())
        // The date-change broadcast makes the receiver pick the new day's question; idling the
        // main looper delivers the broadcast before the check.
        clock.shift = 1
        context.sendBroadcast(Intent(Intent.ACTION_DATE_CHANGED))
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        val tomorrow = (receiver.questionOfTheDayState.value as Optional<*>).get() as Question
        assertEquals(clock.currentDate(), tomorrow.date!!.toLocalDate())
    }
}
