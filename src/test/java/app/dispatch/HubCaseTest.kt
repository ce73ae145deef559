package app.dispatch

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.account.AccountRepository
import app.account.AppPreferences2
import app.account.Handler2
import app.account.LinkRow
import app.account.SwitchViewHolder
import app.analytics.Analytics
import app.core.AdvertisingIdClientWrapper
import app.core.CacheStore
import app.core.CollapsibleCardStateUtil
import app.core.CurrentDateTimeWrapper
import app.core.NotificationUtil
import app.quiz.QuizSubmissionDialogUtil
import app.quiz.QuizSubmitter
import com.cyriro.android.R
import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.common.ParseDate
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.common.ReferralInfo
import com.cyriro.android.api.request.FetchReferralInfoRequest
import com.cyriro.android.base.SimpleDialogFragment
import com.google.android.material.button.MaterialButton
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import quiz.QuizDisplayMode
import quiz.QuizMode
import quiz.QuizScope
import java.time.LocalDate
import java.time.LocalDateTime

/** MultiCaseLambda's app kinds and the quiz submitter whose retry dialog is kind 26. */
@RunWith(RobolectricTestRunner::class)
class HubCaseTest {

    private val server = stubs.server.ParseServerStandIn.start()
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun stop() = server.stop()

    private fun signedInWithExam(): AccountRepository {
        val exams = Handler2(context)
        return AccountRepository(LinkRow(server.baseUrl, exams), SwitchViewHolder(context), exams, AppPreferences2(context),
            CacheStore(context), NotificationUtil(context), CollapsibleCardStateUtil(context), CurrentDateTimeWrapper(),
            Analytics(), AdvertisingIdClientWrapper(context), Schedulers.trampoline()).apply {
            signUp("ann@example.com", "secret1", "Ann", "Lee").blockingGet()
            val exam = loadBundle().blockingGet().exams.first().exam
            loadExam(exam).blockingGet()
            loadExamContent(exam).blockingGet()
            syncUserData().blockingGet()
        }
    }

    private fun finishedQuiz(): Quiz {
        val at = LocalDateTime.of(2026, 3, 11, 9, 0)
        return Quiz(
            null, ParseDate(at), QuizMode.QUICK_10, "exam-study101", QuizDisplayMode.AS_I_GO, 1, 1, 60,
            listOf(Answer(true, setOf("a"), "Q1"), Answer(false, setOf("b"), "Q3")), null, at, listOf("Q1", "Q3"), 1,
            QuizScope.AUTOMATIC, null, 0, emptyList(), emptyMap(), true, false, false, null, null, null, null, 0,
        )
    }

    @Test
    fun aServerCallKindSendsTheSessionTokenAndMapsTheAnswer() {
        val repo = signedInWithExam()
        @Suppress("UNCHECKED_CAST")
        val info = repo.api.execute { MultiCaseLambda(repo.api, 13, FetchReferralInfoRequest("app")).invoke(it) as Single<Any> }
            .blockingGet() as ReferralInfo
        assertTrue(info.code.startsWith("REF-"))
        assertEquals(true, repo.api.execute { MultiCaseLambda(repo.api, 14, com.cyriro.android.api.request.IsLevelUpEnabledRequest("exam-study101")).invoke(it) as Single<*> }.blockingGet())
    }

    @Test
    fun theDateKindCountsTodayYesterdayAndTheGivenDays() {
        val today = LocalDate.of(2026, 3, 11)
        val marked = listOf(LocalDate.of(2026, 3, 5))
        fun counts(date: LocalDate) = MultiCaseLambda(today, 21, marked).invoke(date) as Boolean
        assertTrue(counts(today))
        assertTrue(counts(today.minusDays(1)))
        assertTrue(counts(LocalDate.of(2026, 3, 4)))
        assertFalse(counts(LocalDate.of(2026, 3, 8)))
    }

    @Test
    fun aFailedSubmitShowsTheRetryDialogAndRetryRecordsTheQuiz() {
        val repo = signedInWithExam()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).also {
            it.get().setTheme(com.google.android.material.R.style.Theme_Material3_DayNight_NoActionBar)
        }.setup().get()
        val submitter = QuizSubmitter(repo, QuizSubmissionDialogUtil(activity))
        val quiz = finishedQuiz()
        val user = repo.api.currentUser
        repo.api.currentUser = null
        submitter.submitQuiz(quiz, true)
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = activity.supportFragmentManager.findFragmentByTag("RetryDialog") as SimpleDialogFragment
        assertTrue(dialog.requireArguments().getString("message")!!.contains("No user is signed in."))
        assertEquals(0, repo.quizzes.size)

        repo.api.currentUser = user
        dialog.requireView().requireViewById<MaterialButton>(R.id.quiz_load_error_dialog_retry).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, quiz.attemptCount)
        assertEquals(1, repo.quizzes.size)
        assertNull(activity.supportFragmentManager.findFragmentByTag("RetryDialog"))
    }

    @Test
    fun aQuizWithNoAnswersIsNotSent() {
        val repo = signedInWithExam()
        QuizSubmitter(repo, QuizSubmissionDialogUtil()).submitQuiz(finishedQuiz().copy(answers = emptyList()), false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, repo.quizzes.size)
    }
}
