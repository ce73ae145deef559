/*
 * Runs the study tab's set-up sheets inside a real LaunchActivity against a local server. The
 * server's address is put in a system property before the activity is built. The application
 * component's account repository then signs up and loads and syncs the bundle's first exam. A
 * GalveVanViewModel is seeded with that exam's data. The controller's start-quiz clicks are mapped
 * through its effectForConfig into effects, and its upgrade clicks are added to upgrades; each
 * test shows a sheet, clicks a button and inspects those two lists. Properties initialise top to
 * bottom, so this order is required: the repository must be ready before the view model reads
 * selectedExamData, and both lists must exist before the init block subscribes.
 */
package app.quiz.setup

import android.os.Looper
import android.widget.Button
import android.widget.TextView
import app.analytics.ChoosePlanSource
import app.di.ApplicationComponentImpl
import app.galvevan.GalveVanEffect
import app.galvevan.GalveVanViewModel
import app.galvevan.SetExamData
import app.galvevan.StartQuiz
import app.core.CurrentDateTimeWrapper
import app.purchase.ChoosePlanLauncher
import app.common.BillingClientWrapper
import app.util.SimpleDialogUtil
import com.android.billingclient.api.BillingClient
import com.cyriro.android.R
import com.cyriro.android.StudyApplication
import com.cyriro.android.chooseplan.common.ChoosePlanParams
import com.cyriro.android.launch.LaunchActivity
import com.cyriro.android.stats.subjectscores.SubjectScore
import com.cyriro.android.study.ralrotec.RalroTecBottomSheetParams
import com.cyriro.android.util.AccessibleText
import com.google.android.material.slider.Slider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import quiz.QuizMode
import stubs.server.ParseServerStandIn

/**
 * The study tab's set-up sheets (E1/E2), shown by RalroTecBottomSheetController in the app's
 * activity, injected through its fragment component; their results become the quiz to start.
 */
@RunWith(RobolectricTestRunner::class)
class SetupSheetsTest {

    /**
     * Set before buildActivity on the next line runs, so the activity and its application are
     * created after the address is in place.
     */
    private val server = ParseServerStandIn.start().also { System.setProperty("api.baseUrl", it.baseUrl) }
    private val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup()
    private val activity = launch.get()
    private val repository = ((activity.application as StudyApplication).generatedComponent() as ApplicationComponentImpl)
        .accountRepository.get().apply {
            // blockingGet on each step keeps sign-up, bundle, exam load and sync in sequence; the
            // view model below reads the selected exam these leave behind, with !!.
            signUp("ann@example.com", "secret1", "Ann", "Lee").blockingGet()
            val exam = loadBundle().blockingGet().exams.first().exam
            loadExam(exam).blockingGet()
            syncExam(exam).blockingGet()
        }
    private val controller = RalroTecBottomSheetController(activity.supportFragmentManager)
    private val studyTab = GalveVanViewModel(repository, CurrentDateTimeWrapper()).apply {
        // reduce is applied once by hand so the state already holds the exam data when clicks are
        // mapped through effectForConfig.
        setState(reduce(initialState, SetExamData(repository.selectedExamData.current()!!)))
    }
    private val effects = mutableListOf<GalveVanEffect>()
    private val upgrades = mutableListOf<ChoosePlanSource>()

    init {
        // Both subscriptions last for the whole test, so every click on any sheet shown is
        // recorded.
        controller.startQuizClicks.map { studyTab.effectForConfig(it) }.subscribe { effects += it }
        controller.upgradeClicks.subscribe { upgrades += it }
    }

    @After
    fun stop() {
        // Destroyed, so that a later test's theme change does not recreate it.
        launch.pause().stop().destroy()
        // The server is stopped only after the activity is torn down.
        server.stop()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun show(params: app.rx.ConfigSheetParams): BaseRalroTecBottomSheet<*> {
        // The sheet is added through the fragment manager and appears only after idle runs the
        // queued transaction; it is then found by its fixed tag.
        controller.showConfigSheet(params)
        idle()
        return activity.supportFragmentManager.findFragmentByTag("RalroTecBottomSheet") as BaseRalroTecBottomSheet<*>
    }

    /**
     * Builds params for the first subject with a fixed 75% score; only count and premium vary
     * between calls.
     */
    private fun weakest(premium: Boolean, count: Int) = RalroTecBottomSheetParams.WeakestSubjectRalroTecParams(
        SubjectScore(repository.getSubjects().first(), AccessibleText("3/4", "3 of 4"), 75, R.color.accent, R.color.accent,
            AccessibleText("75%", "75 percent"), false),
        count, premium)

    @Test
    fun timedSheetCountStartsATimedQuizAndTheSheetCloses() {
        val sheet = show(TimedRalroTecParams.instance) as QuestionCountFragment
        // A non-null analytics field shows the sheet was injected when it was attached.
        assertNotNull(sheet.analytics)
        val view = sheet.requireView()
        // valueTo is raised before value so that 20 lies inside the slider's range.
        view.requireViewById<Slider>(R.id.question_count_slider).apply { valueTo = 30f; value = 20f }
        view.requireViewById<Button>(R.id.question_count_secondary_button).performClick()
        idle()

        // single() also proves that the click produced exactly one effect.
        val params = (effects.single() as StartQuiz).params
        assertEquals(QuizMode.TIMED, params.quiz.mode)
        assertEquals(20, params.fetchQuizQuestionsRequest!!.questionCount)
        // For 20 questions the expected timed quiz has a limit of 2 minutes.
        assertEquals(2, params.quiz.timeLimitMinutes)
        assertNull(activity.supportFragmentManager.findFragmentByTag("RalroTecBottomSheet"))
    }

    @Test
    fun weakestSubjectSheetStartsOnlyWithPremiumElseAsksForThePlanSheet() {
        var sheet = show(weakest(premium = false, count = 12))
        sheet.requireView().requireViewById<Button>(R.id.weakest_subject_continue_button).performClick()
        idle()
        // Without premium the click only asks for the plan sheet, and nothing reaches effects.
        assertEquals(listOf(ChoosePlanSource.WEAKEST_SUBJECT_QUIZ_SETUP), upgrades)
        assertEquals(emptyList<GalveVanEffect>(), effects)

        sheet = show(weakest(premium = true, count = 12))
        val view = sheet.requireView()
        // The count passed in, 12, is what the percent text shows.
        assertEquals("12", view.requireViewById<TextView>(R.id.weakest_subject_percent_text).text.toString())
        view.requireViewById<Button>(R.id.weakest_subject_continue_button).performClick()
        idle()
        val params = (effects.single() as StartQuiz).params
        assertEquals(QuizMode.WEAKEST_SUBJECT, params.quiz.mode)
        assertEquals(listOf(repository.getSubjects().first().id), params.quiz.subjectIds)
        // The question count in the request is asserted as 5, not the 12 passed as count.
        assertEquals(5, params.fetchQuizQuestionsRequest!!.questionCount)
    }

    @Test
    fun missedQuestionsSheetAsksForThePlanSheetWithoutPremiumAndANewSheetReplacesTheOld() {
        val first = show(TimedRalroTecParams.instance)
        val sheet = show(RalroTecBottomSheetParams.MissedQuestionsRalroTecParams(8, false))
        // Showing a second sheet under the same tag dismisses the first, whose dialog is then
        // null.
        assertNull(first.dialog)
        sheet.requireView().requireViewById<Button>(R.id.question_count_secondary_button).performClick()
        idle()
        assertEquals(listOf(ChoosePlanSource.MISSED_QUIZ), upgrades)

        // No idle before the check below: the start effect reaches effects during the click
        // itself.
        show(RalroTecBottomSheetParams.MissedQuestionsRalroTecParams(8, true)).requireView()
            .requireViewById<Button>(R.id.question_count_secondary_button).performClick()
        assertEquals(QuizMode.MISSED_QUESTIONS, (effects.single() as StartQuiz).params.quiz.mode)
    }

    @Test
    fun planLauncherShowsThePlanSheetOnceAndTracksIt() {
        val launcher = ChoosePlanLauncher(activity.supportFragmentManager,
            BillingClientWrapper(BillingClient(), repository), SimpleDialogUtil(activity), activity.resources)
        val params = ChoosePlanParams(repository.selectedExamData.current()!!, ChoosePlanSource.LEVEL_UP_QUIZ)
        launcher.showChoosePlan(params)
        idle()
        val first = activity.supportFragmentManager.findFragmentByTag("ChoosePlanFragment")
        assertSame(first, launcher.choosePlanFragment)
        // The params travel in the fragment's arguments under the key "Params".
        assertEquals(params, first!!.requireArguments().getParcelable<ChoosePlanParams>("Params"))

        // A second call with the same params adds no new fragment, and the launcher still points
        // at the one under the tag.
        launcher.showChoosePlan(params)
        idle()
        assertEquals(1, activity.supportFragmentManager.fragments.count { it.tag == "ChoosePlanFragment" })
        assertSame(activity.supportFragmentManager.findFragmentByTag("ChoosePlanFragment"), launcher.choosePlanFragment)
    }
}
