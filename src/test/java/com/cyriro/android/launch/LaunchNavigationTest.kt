/*
 * Drives LaunchActivity under Robolectric along navigation paths that start from a signed-in
 * account with a loaded exam: the quiz screen's stats button, a Level-Up retake, the onboarding
 * plan screen, the Level-Up scoring screen, a referrals deep link and the launch checks. Each test
 * signs in, starts the activity and reaches the study tab. It then clicks bindings or sends
 * navigation commands and waits until the expected fragment, dialog tag or back-stack entry
 * appears before it asserts. finishedQuiz gives every test the same submitted two-question quiz:
 * one right answer, one wrong, 40 seconds, object id done1. Dialogs and sheets are found by their
 * fragment-manager tags, so these strings must match the tags the screens use.
 */
package com.cyriro.android.launch

import android.app.DatePickerDialog
import app.account.AccountRepository
import app.account.MajorUpdateAction
import app.analytics.ChoosePlanSource
import app.core.CurrentDateTimeWrapper
import app.di.ActivityComponentImpl
import app.factory.QuizFactory
import app.binding.LevelUpBinding
import app.quiz.GoToLevelUpScoringScreen
import app.quiz.GoToQuizResults
import app.quizhistory.QuizHistoryFragment
import app.quizhistory.StatsTabRow
import app.quizhistory.UpgradeButtonViewHolder
import app.util.SubscriptionPath
import com.cyriro.android.R
import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.common.ExamVersion
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.base.SimpleDialogFragment
import com.cyriro.android.chooseplan.common.ChoosePlanParams
import com.cyriro.android.chooseplan.newscreen.OnboardingChoosePlanFragment
import com.cyriro.android.quizresults.QuizResultsFragment
import com.cyriro.android.settings.referrals.ReferralsFragment
import com.cyriro.android.api.common.LevelUpProgress
import com.cyriro.android.takequiz.TakeQuizFragment
import com.cyriro.android.takequiz.levelup.LevelUpScoringFragment
import com.cyriro.android.takequiz.TakeQuizParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import quiz.QuizMode
import quiz.QuizSource
import ralrotec.levelup.LevelUpConfigFragment
import ralrotec.levelup.StartQuiz
import testsupport.LaunchTest

/** Screens the activity reaches: the stats tab (H1), the Level-Up config sheet (E3), the onboarding plan screen (J2). */
@RunWith(RobolectricTestRunner::class)
class LaunchNavigationTest : LaunchTest() {

    /** A finished quiz of [mode] over the exam's first two questions, one right and one wrong. */
    private fun finishedQuiz(repository: AccountRepository, mode: QuizMode): Quiz {
        // Archived questions are dropped so the quiz holds only serials the screens list; take(2)
        // returns fewer than two if the exam has fewer unarchived questions, and the fixed counts
        // below assume exactly two.
        val questions = repository.examQuestions!!.questions.filter { !it.isArchived }.take(2)
        // Index 0 is flagged correct and stores the first correct choice; index 1 is flagged wrong
        // and stores the first incorrect choice, so each stored choice agrees with its flag; first
        // throws if a question lacks a choice of the needed kind.
        val answers = questions.mapIndexed { i, q -> Answer(i == 0, setOf(q.choices.first { c -> c.isCorrect == (i == 0) }.id), q.serial) }
        // The factory quiz is given a fixed object id and submitted state so the history row and
        // the results arguments can both be matched by done1; the counts 1 and 1 mirror the two
        // answers.
        return QuizFactory.create(mode, CurrentDateTimeWrapper().now(), emptyList(), QuizSource.AUTOMATIC, 0, questions.map { it.serial })
            .copy(objectId = "done1", answers = answers, correctCount = 1, incorrectCount = 1, durationSeconds = 40, isSubmitted = true)
    }

    /**
     * Path: the quick-10 button on the study tab, the quiz screen, its stats button, then the
     * stats tab, which must sit directly above the study tab (galveVanFragment) in the back stack.
     */
    @Test
    fun theQuizScreensStatsButtonOpensTheStatsTabWhoseQuizOpensItsResultsAndWhoseDateButtonThePicker() {
        val repository = signedInWithExam()
        val activity = start()
        val tab = activity.studyTab()
        // The quick-10 click waits for the tab's state to hold exam data, so the button is not
        // pressed while the exam is still loading.
        waitFor { tab.viewModel.currentState().examData != null }
        tab.binding.quick10.performClick()
        waitFor { activity.currentFragment() is TakeQuizFragment }
        (activity.currentFragment() as TakeQuizFragment).binding.statsButton.performClick()
        waitFor { activity.currentFragment() is QuizHistoryFragment }
        val stats = activity.currentFragment() as QuizHistoryFragment
        assertEquals(R.id.galveVanFragment, activity.navController.previousBackStackEntry!!.destination.id)

        // The exam-date button asks what to do; picking a date opens the picker.
        stats.binding.actionButton.performClick()
        // The dialog is found by its tag and its first-button handler is invoked directly through
        // onButtonClick rather than through a view click.
        waitFor { activity.supportFragmentManager.findFragmentByTag("SimpleDialog") != null }
        (activity.supportFragmentManager.findFragmentByTag("SimpleDialog") as SimpleDialogFragment).onButtonClick!!(R.id.quiz_history_dialog_first_button)
        // The date picker is a platform dialog, not a fragment, so ShadowDialog's latest dialog is
        // checked; it is dismissed so it cannot cover the steps that follow.
        waitFor { ShadowDialog.getLatestDialog() is DatePickerDialog }
        assertTrue(ShadowDialog.getLatestDialog() is DatePickerDialog)
        ShadowDialog.getLatestDialog().dismiss()

        // The user's quizzes arrive; a tapped one shows its results.
        repository.updateQuizzes(listOf(finishedQuiz(repository, QuizMode.QUICK_10)))
        // The adapter's list updates after the repository does, so the test waits for the history
        // row and then expects the subject-score and quiz-score rows in the same list.
        waitFor { stats.adapter.currentList.any { it is StatsTabRow.QuizHistoryQuizRow } }
        assertTrue(stats.adapter.currentList.any { it is StatsTabRow.SubjectScoresRow })
        assertTrue(stats.adapter.currentList.any { it is StatsTabRow.QuizScoresRow })
        // The upgrade row opens the plan sheet.
        (stats.binding.list.findViewHolderForAdapterPosition(0) as UpgradeButtonViewHolder).binding.upgradeButton.performClick()
        // The cast just before this line assumes that adapter position 0 is the upgrade row; the
        // plan sheet found under ChoosePlanFragment is dismissed at once so it does not sit over
        // the results navigation.
        waitFor { activity.supportFragmentManager.findFragmentByTag("ChoosePlanFragment") != null }
        (activity.supportFragmentManager.findFragmentByTag("ChoosePlanFragment") as androidx.fragment.app.DialogFragment).dismissNow()
        // The tap is simulated by sending the history row into the adapter's quizClickSource;
        // single throws unless exactly one history row exists.
        stats.adapter.quizClickSource.send(stats.adapter.currentList.filterIsInstance<StatsTabRow.QuizHistoryQuizRow>().single())
        waitFor { activity.currentFragment() is QuizResultsFragment }
        // The results destination's arguments carry the tapped quiz under Quiz, with
        // OpenedFromQuiz false on this history path.
        val arguments = activity.navController.currentBackStackEntry!!.arguments!!
        @Suppress("DEPRECATION")
        assertEquals("done1", arguments.getParcelable<Quiz>("Quiz")!!.objectId)
        assertFalse(arguments.getBoolean("OpenedFromQuiz"))
    }

    /**
     * A LEVEL_UP quiz's retake opens LevelUpConfigFragment under the RalroTecBottomSheet tag
     * rather than going straight to a quiz screen.
     */
    @Test
    fun aLevelUpQuizsRetakeOpensTheConfigSheetWhichAsksForAPlanWhileLockedAndStartsItsQuiz() {
        val repository = signedInWithExam()
        val activity = start()
        activity.studyTab()
        activity.navigate(GoToQuizResults(finishedQuiz(repository, QuizMode.LEVEL_UP)))
        waitFor { activity.currentFragment() is QuizResultsFragment }
        (activity.currentFragment() as QuizResultsFragment).binding.retryButton.performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("RalroTecBottomSheet") is LevelUpConfigFragment }
        val sheet = activity.supportFragmentManager.findFragmentByTag("RalroTecBottomSheet") as LevelUpConfigFragment
        sheet.binding.skipButton.performClick()
        // Idling after skip lets the click's posted work run before done is clicked.
        idle()
        // Ann has no premium access: every subject is locked, so done asks for a plan.
        sheet.binding.doneButton.performClick()
        // Done on the locked sheet must open the plan sheet, whose Params name LEVEL_UP_QUIZ as
        // the source.
        waitFor { activity.supportFragmentManager.findFragmentByTag("ChoosePlanFragment") != null }
        @Suppress("DEPRECATION")
        val params = activity.supportFragmentManager.findFragmentByTag("ChoosePlanFragment")!!.requireArguments().getParcelable<ChoosePlanParams>("Params")!!
        assertEquals(ChoosePlanSource.LEVEL_UP_QUIZ, params.source)

        // An open subject's quiz replaces the sheet with the quiz screen.
        activity.navigate(StartQuiz(TakeQuizParams(finishedQuiz(repository, QuizMode.LEVEL_UP).copy(objectId = null, answers = emptyList(), isSubmitted = false))))
        // StartQuiz gets a fresh copy of the finished quiz: no object id, no answers, not
        // submitted. After the destination changes, one more idle lets the sheet's removal finish
        // before its tag is looked up.
        waitFor { activity.navController.currentDestination?.id == R.id.takeQuizFragment }
        idle()
        assertEquals(R.id.takeQuizFragment, activity.navController.currentDestination!!.id)
        assertNull(activity.supportFragmentManager.findFragmentByTag("RalroTecBottomSheet"))
    }

    /**
     * SubscriptionPath for the selected exam shows OnboardingChoosePlanFragment with isOnboarding
     * set; done on the free choice returns to the study tab as the only back-stack entry.
     */
    @Test
    fun aPaidExamsPlansAreTheOnboardingPlanScreenWhoseFreeChoiceGoesHome() {
        val repository = signedInWithExam()
        val activity = start()
        activity.studyTab()
        activity.navigate(SubscriptionPath(repository.selectedExamData.current()!!))
        waitFor { activity.currentFragment() is OnboardingChoosePlanFragment }
        val plans = activity.currentFragment() as OnboardingChoosePlanFragment
        @Suppress("DEPRECATION")
        assertTrue(plans.requireArguments().getParcelable<ChoosePlanParams>("Params")!!.isOnboarding)
        // The done button is not clicked and the table is not read until the button is enabled.
        waitFor { plans.binding!!.doneButton.isEnabled }
        // The free plan's row counts the free questions.
        assertTrue(plans.comparisonTableAdapter.currentList.any { it.label.text == "4 free practice questions" })
        plans.binding!!.doneButton.performClick()
        activity.studyTab()
        // Reaching home this way leaves no earlier entry, so the plan screen and anything before
        // it are gone from the stack.
        assertNull(activity.navController.previousBackStackEntry)
    }

    @Test
    fun aFinishedLevelUpQuizShowsItsScoringScreenWhoseButtonLeadsToItsResults() {
        val repository = signedInWithExam()
        val activity = start()
        activity.studyTab()
        // A LevelUpProgress is attached to the finished quiz for the scoring screen to show.
        val quiz = finishedQuiz(repository, QuizMode.LEVEL_UP).copy(levelUpProgress = LevelUpProgress(2, "S1", "L2", 40, 0, 100))
        activity.navigate(GoToLevelUpScoringScreen(quiz))
        waitFor { activity.currentFragment() is LevelUpScoringFragment }
        ((activity.currentFragment() as LevelUpScoringFragment).binding as LevelUpBinding).retryButton.performClick()
        // The binding is cast to LevelUpBinding to reach retryButton; after it, results replace
        // the scoring screen, so the study tab is the previous entry, not the scoring screen.
        waitFor { activity.currentFragment() is QuizResultsFragment }
        assertEquals(R.id.quizResultsFragment, activity.navController.currentDestination!!.id)
        assertEquals(R.id.galveVanFragment, activity.navController.previousBackStackEntry!!.destination.id)
    }

    /**
     * A VIEW intent for the referrals link starts the activity with the referrals sheet shown
     * under the ReferralsFragment tag.
     */
    @Test
    fun aReferralsLinkOpensTheSheetWhichSharesTheUsersTaggedSignUpLinkAndCloses() {
        signedInWithExam()
        val activity = start(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("https://study.studyhub.example/referrals")))
        fun sheet() = activity.supportFragmentManager.findFragmentByTag("ReferralsFragment") as ReferralsFragment?
        waitFor { sheet()?.binding?.loadingButton?.isEnabled == true }
        // sheet() is re-read on each call, so the final check sees whether the fragment is still
        // attached; the loading button is enabled only once the sheet is ready to share.
        val binding = sheet()!!.binding!!
        assertEquals(activity.getString(R.string.referrals_title), binding.headerText.text.toString())

        binding.loadingButton.button()!!.performClick()
        // The share click starts a chooser; its EXTRA_INTENT is the share intent, whose text is
        // the sign-up link carrying the user's referral code and the utm tags.
        val chooser = org.robolectric.Shadows.shadowOf(activity).nextStartedActivity
        val shared = chooser.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!
        // The code is read from the repository rather than written into the expected string.
        val code = repository.fetchReferralInfo().blockingGet().code
        assertEquals("https://study.studyhub.example/register?referral=$code&utm_source=app_referral&utm_content=deep_link",
            shared.getStringExtra(android.content.Intent.EXTRA_TEXT))

        binding.primaryButton.button()!!.performClick()
        // After the primary button, idling lets the dismissal complete, so the tag lookup returns
        // null.
        idle()
        assertNull(sheet())
    }

    /**
     * With a deletion request pending and an older exam version saved, starting on the study tab
     * shows DeleteAccountRequestedDialog and makes the update check report the newest version.
     */
    @Test
    fun onTheStudyTabTheLaunchChecksShowTheDeletionRequestAndFindANewerExamVersion() {
        val repository = signedInWithExam()
        repository.requestAccountDeletion().blockingGet()
        repository.login("ann@example.com", "secret1").blockingGet()
        val newest = repository.selectedExamData.current()!!
        // The saved exam is rewritten as version 0.9.0, so the version held in newest is newer
        // than the saved one, and newest's key is the one the update must name.
        repository.selectedExamData.save(newest.copy(compositeKey = newest.compositeKey.copy(version = ExamVersion(0, 9, 0))))

        val activity = start()
        activity.studyTab()
        waitFor { activity.supportFragmentManager.findFragmentByTag("DeleteAccountRequestedDialog") != null }
        assertTrue(activity.supportFragmentManager.findFragmentByTag("DeleteAccountRequestedDialog") is SimpleDialogFragment)
        // The update stream is reached through the generated ActivityComponentImpl; its first
        // value must be a MajorUpdateAction whose metadata key equals the key saved before the
        // downgrade.
        var result: Any? = null
        (activity.generatedComponent() as ActivityComponentImpl).accountModel.updateCheckUtil.updates.subscribe { result = it }
        waitFor { result != null }
        assertEquals(newest.compositeKey, (result as MajorUpdateAction).metadata.compositeKey)
    }
}
