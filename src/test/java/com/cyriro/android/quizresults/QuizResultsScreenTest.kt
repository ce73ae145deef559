/*
 * Opens QuizResultsFragment from LaunchActivity with a finished Quick 10 quiz, then checks the
 * score, the info cards, the filter tabs and the quiz screens the results open. results waits for
 * the study tab, sends GoToQuizResults and waits until the All tab counts 3, so the tabs and
 * adapters are filled before any assertion. openedQuiz reads the TakeQuizParams of the quiz screen
 * the results opened, pops back and checks the results are on top again, so one test can check
 * both a review and a retake. The flagged test submits the quiz first, so the user's exam metadata
 * holds the bookmark before the activity starts.
 */
package com.cyriro.android.quizresults

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.account.AccountRepository
import app.account.AppPreferences
import app.core.CurrentDateTimeWrapper
import app.factory.QuizFactory
import app.quiz.GoToQuizResults
import com.cyriro.android.R
import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.launch.LaunchActivity
import com.cyriro.android.settings.referrals.ReferralsFragment
import com.cyriro.android.takequiz.TakeQuizParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import app.quiz.QuizSubmissionDialogUtil
import app.quiz.QuizSubmitter
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import quiz.QuizMode
import quiz.QuizSource
import quiz.results.QuestionRow
import results.QuestionFilter
import testsupport.LaunchTest
import java.time.Duration

/** The results screen (G1-G4), reached from LaunchActivity with a finished quiz on the stand-in's exam. */
@RunWith(RobolectricTestRunner::class)
class QuizResultsScreenTest : LaunchTest() {

    /** A Quick 10 over the exam's first three questions: right, wrong, right, in 65 s. */
    private fun finishedQuiz(repository: AccountRepository): Quiz {
        val questions = repository.examQuestions!!.questions.filter { !it.isArchived }.take(3)
        // i != 1 makes answers 0 and 2 right and answer 1 wrong, each storing a choice whose
        // isCorrect matches its flag.
        val answers = questions.mapIndexed { i, q -> Answer(i != 1, setOf(q.choices.first { c -> c.isCorrect == (i != 1) }.id), q.serial) }
        // The fixed counts 2 and 1 and 65 s drive the asserted screen values: 2 of 3 gives 67 %
        // and 65 s gives 1 min 5 s.
        return QuizFactory.create(QuizMode.QUICK_10, CurrentDateTimeWrapper().now(), emptyList(), QuizSource.AUTOMATIC, 0,
            questions.map { it.serial })
            .copy(answers = answers, correctCount = 2, incorrectCount = 1, durationSeconds = 65, isSubmitted = true)
    }

    private fun LaunchActivity.results(quiz: Quiz): QuizResultsFragment {
        waitFor { navController.currentDestination?.id == R.id.galveVanFragment }
        navigate(GoToQuizResults(quiz))
        // An All count of "3" shows the tabs are bound to this quiz; a quiz of another size would
        // never meet this wait.
        waitFor { (currentFragment() as? QuizResultsFragment)?.tabBindings?.get(QuestionFilter.ALL)?.countText?.text == "3" }
        return currentFragment() as QuizResultsFragment
    }

    /** The quiz screen opened from the results: its arguments; back on the results at once. */
    private fun LaunchActivity.openedQuiz(): TakeQuizParams {
        waitFor { navController.currentDestination?.id == R.id.takeQuizFragment }
        @Suppress("DEPRECATION")
        val params = navController.currentBackStackEntry!!.arguments!!.getParcelable<TakeQuizParams>("Params")!!
        // Popping at once leaves the results on top for the caller's next step.
        navController.popBackStack()
        idle()
        assertEquals(R.id.quizResultsFragment, navController.currentDestination!!.id)
        return params
    }

    @Test
    fun theResultsShowTheScoreAndTheTabsAndARowOpensTheQuizInReview() {
        val repository = signedInWithExam()
        val quiz = finishedQuiz(repository)
        val activity = start()
        val results = activity.results(quiz)
        // GoToQuizResults passes OpenedFromQuiz true, unlike the stats-tab history path, which
        // passes false.
        assertEquals(true, results.requireArguments().getBoolean("OpenedFromQuiz"))

        // G1: header and score.
        val binding = results.binding
        assertEquals("Quick 10 results", binding.titleText.text.toString())
        // 2 / 3 × 100 = 66.67, shown rounded as 67.
        assertEquals("67", binding.scoreText.text.toString())
        assertEquals("67%", binding.percentText.text.toString())
        assertEquals("2 / 3", binding.correctText.text.toString())
        assertEquals("1 min 5 s", binding.timeText.text.toString())
        assertEquals(activity.getString(R.string.results_retake), binding.retryButton.text.toString())
        // G1: the referral card's button opens the referrals sheet; the community card, dismissed, is left out.
        binding.firstInfoCard.findViewById<View>(R.id.info_card_action_button)!!.performClick()
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("ReferralsFragment") is ReferralsFragment)
        // The cards stay as set once the screen's transition has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.VISIBLE, binding.secondInfoCard.visibility)
        binding.secondInfoCard.findViewById<View>(R.id.dismiss_button)!!.performClick()
        idle()
        assertEquals(View.GONE, binding.secondInfoCard.visibility)
        assertFalse(AppPreferences(activity).sharedPreferences.getBoolean("CommunityCardIsVisible", true))

        // G2: the counts of all, flagged, incorrect and correct, and each tab's rows.
        assertEquals(listOf("3", "0", "1", "2"), QuestionFilter.entries.map { results.tabBindings[it]!!.countText.text.toString() })
        val serials = quiz.answers.map { it.serial }
        assertEquals(serials, results.adapter.allAdapter.currentList.map { (it as QuestionRow).serial })
        // Incorrect holds only the second serial and correct holds the first and third, in answer
        // order.
        assertEquals(listOf(serials[1]), results.adapter.incorrectAdapter.currentList.map { (it as QuestionRow).serial })
        assertEquals(listOf(serials[0], serials[2]), results.adapter.correctAdapter.currentList.map { (it as QuestionRow).serial })

        // G3: a tap on the second correct row opens the quiz in review, holding that tab's answers.
        binding.viewPager.setCurrentItem(3, false)
        idle()
        val page = binding.root.findViewById<RecyclerView>(R.id.quiz_results_questions_recycler_view_correct)!!
        // The page is measured and laid out by hand at 480×800 so its view holders exist; without
        // layout findViewHolderForAdapterPosition returns null.
        page.measure(0, 0)
        page.layout(0, 0, 480, 800)
        page.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.card)!!.performClick()
        val review = activity.openedQuiz()
        // The review quiz holds only the correct tab's serials, and index 1 is the tapped row, the
        // third question.
        assertTrue(review.reviewMode)
        assertEquals("Correct", review.reviewModeTitle)
        assertEquals(listOf(serials[0], serials[2]), review.quiz.questionSerials)
        assertEquals(1, review.quiz.currentQuestionIndex)
    }

    @Test
    fun aBookmarkedQuestionIsFlaggedAndRetakeStartsTheSameQuestionsAfresh() {
        val repository = signedInWithExam()
        val quiz = finishedQuiz(repository)
        val flagged = quiz.answers[2].serial
        // The third answered question is bookmarked before the quiz is recorded.
        repository.updateBookmark(flagged, true).blockingGet()
        // The first quiz recorded brings the exam key; the metadata read back keeps the flag.
        QuizSubmitter(repository, QuizSubmissionDialogUtil()).submitQuiz(quiz, false)
        // The metadata is awaited until it has an exam key, and then it must list the bookmarked
        // serial as flagged.
        waitFor { repository.userExamMetadata!!.examKey != null }
        assertEquals(listOf(flagged), repository.userExamMetadata!!.flaggedQuestionSerials)
        val activity = start()
        val results = activity.results(quiz)
        // The flagged tab counts 1 and lists only the bookmarked serial.
        assertEquals("1", results.tabBindings[QuestionFilter.FLAGGED]!!.countText.text.toString())
        assertEquals(listOf(flagged), results.adapter.flaggedAdapter.currentList.map { (it as QuestionRow).serial })

        results.binding.retryButton.performClick()
        val retake = activity.openedQuiz()
        // A retake is not a review: same mode and serials, no answers, and after the pop the
        // results are on top again.
        assertFalse(retake.reviewMode)
        assertEquals(QuizMode.QUICK_10, retake.quiz.mode)
        assertEquals(quiz.answers.map { it.serial }, retake.quiz.questionSerials)
        assertEquals(0, retake.quiz.answers.size)
        assertTrue(activity.currentFragment() is QuizResultsFragment)
    }
}
