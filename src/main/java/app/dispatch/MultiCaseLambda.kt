package app.dispatch

import android.os.Bundle

import app.actions.ActionLambda
import app.callbacks.CallbackLambda
import app.quiz.QuizStarter
import app.quiz.navigator
import app.remote.ApiRepository
import app.remote.ResponseMappers
import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.request.FetchLevelUpQuizQuestionsRequest
import com.cyriro.android.api.request.FetchMockExamQuestionsRequest
import com.cyriro.android.api.request.FetchQuizQuestionsRequest
import com.cyriro.android.api.request.FetchReferralInfoRequest
import com.cyriro.android.api.request.IsLevelUpEnabledRequest
import com.cyriro.android.api.request.OnboardingCompletedRequest
import com.cyriro.android.api.request.PutDeleteRequestedDateRequest
import com.cyriro.android.api.request.PutPasswordRequest
import com.cyriro.android.api.request.PutUserInfoRequest
import com.cyriro.android.api.request.ResetLevelUpProgressRequest
import com.cyriro.android.api.request.SubscribeWithGoogleReceiptRequest
import com.cyriro.android.base.SimpleDialogFragment

import java.time.LocalDate

import kotlin.jvm.internal.Lambda

// Holds the bodies of several merged one-argument lambdas; [selector] picks the one that runs.
class MultiCaseLambda(
    @JvmField val owner: Any?,
    @JvmField val selector: Int,
    @JvmField val payload: Any?
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(p1: Any?): Any? {
        // owner and payload are cast differently in each case, so a selector paired with the wrong
        // objects fails with ClassCastException.
        when (selector) {
            10 -> {
                val user = p1 as ParseUser
                val dependency = (owner as ApiRepository).api
                val request = payload as FetchLevelUpQuizQuestionsRequest
                return dependency.fetchLevelUpQuizQuestions(
                    user.sessionToken,
                    request
                )
            }

            11 -> {
                val user = p1 as ParseUser
                val dependency = (owner as ApiRepository).api
                val request = payload as FetchMockExamQuestionsRequest
                return dependency.fetchMockExamQuestions(
                    user.sessionToken,
                    request
                )
            }

            12 -> {
                val user = p1 as ParseUser
                val dependency = (owner as ApiRepository).api
                val request = payload as FetchQuizQuestionsRequest
                return dependency.fetchQuizQuestions(
                    user.sessionToken,
                    request
                )
            }

            13 -> {
                val user = p1 as ParseUser
                val dependency = (owner as ApiRepository).api
                val request = payload as FetchReferralInfoRequest
                // The raw response is passed through ResponseMappers; the other request cases
                // return it without mapping.
                return dependency.fetchReferralInfo(
                    user.sessionToken,
                    request
                )
                    .map(ResponseMappers.REFERRAL_INFO)
            }

            14 -> {
                val user = p1 as ParseUser
                val dependency = (owner as ApiRepository).api
                val request = payload as IsLevelUpEnabledRequest
                return dependency.isLevelUpEnabled(
                    user.sessionToken,
                    request
                )
                    .map(ResponseMappers.LEVEL_UP_ENABLED)
            }

            15 -> {
                val user = p1 as ParseUser
                val dependency = (owner as ApiRepository).api
                val request = payload as OnboardingCompletedRequest
                return dependency.onboardingCompleted(
                    user.sessionToken,
                    request
                )
            }

            16 -> {
                val user = p1 as ParseUser
                val dependency = (owner as ApiRepository).api
                val request = payload as ResetLevelUpProgressRequest
                return dependency.resetLevelUpProgress(
                    user.sessionToken,
                    request
                )
            }

            17 -> {
                val user = p1 as ParseUser
                // Here the user's objectId is sent along with the session token.
                return (owner as ApiRepository).api.putDeleteRequestedDate(
                    user.sessionToken,
                    user.objectId,
                    payload as PutDeleteRequestedDateRequest
                )
            }

            18 -> {
                val user = p1 as ParseUser
                val dependency = (owner as ApiRepository).api
                val request = payload as SubscribeWithGoogleReceiptRequest
                return dependency.subscribeWithGoogleReceipt(
                    user.sessionToken,
                    request
                )
            }

            19 -> {
                val user = p1 as ParseUser
                return (owner as ApiRepository).api.putPassword(
                    user.sessionToken,
                    user.objectId,
                    payload as PutPasswordRequest
                )
            }

            20 -> {
                val user = p1 as ParseUser
                return (owner as ApiRepository).api.putUserInfo(
                    user.sessionToken,
                    user.objectId,
                    payload as PutUserInfoRequest
                )
            }

            21 -> {
                val date = p1 as LocalDate
                // owner may be null, and then both equality checks are false, so only the set decides.
                // A date one day before today also counts.
                val today = owner as LocalDate?
                return date == today || date.plusDays(1L) == today || (payload as Iterable<*>).contains(
                    date.plusDays(1L))
            }

            26 -> {
                val e = p1 as Throwable
                val starter = owner as QuizStarter
                val presenter = starter.navigator
                // A null message becomes an empty string so that formatting the dialog text still
                // succeeds.
                val msg = e.message ?: ""
                val quiz = payload as Quiz
                val retry = ActionLambda(starter, 6, quiz)
                val activity = presenter.activity
                // With no activity, no dialog is shown and the error goes no further.
                if (activity != null) {
                    val text = activity.resources.getString(2132018432, msg)
                    val retryConfig = SimpleDialogFragment.ButtonConfig(
                        2131362849, 2132018433, 2132083118, 2131099780, null
                    )
                    val configs = arrayOf(
                        retryConfig,
                        SimpleDialogFragment.ButtonConfig(2131362848, 2132017269, 2132083119, 2131099782, null)
                    )
                    val msgDialog = SimpleDialogFragment()
                    val bundle = Bundle()
                    bundle.putInt("titleId", 2132017212)
                    bundle.putString("message", text)
                    bundle.putParcelableArray("buttonConfigs", configs)
                    // A non-cancelable dialog can only be closed through one of its two buttons.
                    bundle.putBoolean("isCancelable", false)
                    msgDialog.arguments = bundle
                    msgDialog.show(activity.supportFragmentManager, "RetryDialog")
                    // The click handler is set after show(); the retry action reruns the quiz in
                    // payload through the starter.
                    msgDialog.onButtonClick = CallbackLambda(19, retry)
                }
                return Unit
            }

            else -> throw IllegalArgumentException("No case for selector $selector")
        }
    }
}
